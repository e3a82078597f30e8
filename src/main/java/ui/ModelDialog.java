/*
 * Modal dialog that collects an input text file, an image flag and a graph type, plus an XML
 * origin model for RG only. It then calls the injected ModelService to build, reports the
 * resulting directory or the error, and closes. The constructor first calls initBind to create the
 * components, then attaches listeners and hides controls according to the Title. The two file
 * choosers store inputFile and originGraph, which onOK later reads. onOK casts the service to
 * ExtendedProcessModelServiceImpl for RG, so an RG dialog must be given that implementation, as
 * MainFrame does.
 */
package ui;

import business.oxygen_model.ModelConverter;
import business.service.ExtendedProcessModelServiceImpl;
import business.service.ModelService;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ModelDialog extends JDialog {

  private JPanel content;
  private JButton buttonOK;
  private JButton buttonCancel;
  private JButton uploadFile;
  private JComboBox<ModelConverter.Type> graphTypeComboBox;
  private JCheckBox createImageCheckBox;
  private JLabel inputLabelUpload;
  private JButton uploadOriginModelDesc;
  private JLabel uploadOriginModelInfo;
  private JLabel originModelText;

  private File inputFile;
  private File originGraph;
  private final ModelService modelService;
  private final Title title;

  /**
   * This creates every component, so it must run before the constructor dereferences these fields.
   * Calling it again would replace the fields and add a second set of components.
   */
  public void initBind() {
    buttonOK = new JButton("BUILD");
    buttonCancel = new JButton("CANCEL");
    uploadFile = new JButton("UPLOAD MODEL INPUT TEXT FILE");
    graphTypeComboBox = new JComboBox<>();
    createImageCheckBox = new JCheckBox("create image");
    inputLabelUpload = new JLabel("");
    uploadOriginModelDesc = new JButton("UPLOAD ORIGIN MODEL XML FILE");
    uploadOriginModelInfo = new JLabel("");
    originModelText = new JLabel();

    // Bindings- Setup
    getContentPane().add(uploadFile);
    // The order of these add calls is the FlowLayout order: upload buttons, label, checkbox, combo
    // box, BUILD/CANCEL, then the two labels that show chosen file names.
    getContentPane().add(uploadOriginModelDesc);
    getContentPane().add(originModelText);
    getContentPane().add(createImageCheckBox);
    getContentPane().add(graphTypeComboBox);
    getContentPane().add(buttonOK);
    getContentPane().add(buttonCancel);
    getContentPane().add(inputLabelUpload);
    getContentPane().add(uploadOriginModelInfo);
  }

  public ModelDialog(JFrame owner, ModelService modelService, Title title) {
    super(owner);
    setTitle(title.getMsg());
    this.title = title;
    content = new JPanel();
    FlowLayout layout = new FlowLayout();
    layout.setHgap(10);
    layout.setVgap(10);
    content.setLayout(layout);
    setContentPane(content);
    // initBind must come before setDefaultButton and the listener setup, which would otherwise hit
    // null fields.
    initBind();
    setModal(true);
    // Pressing Enter anywhere in the dialog triggers BUILD.
    getRootPane().setDefaultButton(buttonOK);

    buttonOK.addActionListener(e -> {
      try {
        onOK();
      } catch (IOException | URISyntaxException ioException) {
        ioException.printStackTrace();
      }
    });

    buttonCancel.addActionListener(e -> onCancel());

// call onCancel() when cross is clicked
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        onCancel();
      }
    });

// call onCancel() on ESCAPE
    content.registerKeyboardAction(e -> onCancel(),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    uploadFile.addActionListener(actionEvent -> uploadFile());

    uploadOriginModelDesc.addActionListener(actionEvent -> uploadGraph());

    // The combo box is hidden for STATE because onOK always passes ModelConverter.Type.STATE for
    // it.
    if (title.equals(Title.STATE)) {
      graphTypeComboBox.setVisible(false);
    }

    // Only RG keeps the origin model controls, so for the other titles originGraph stays null.
    if (title.equals(Title.STATE) || title.equals(Title.UG) || title.equals(Title.LCZ)) {
      uploadOriginModelInfo.setVisible(false);
      uploadOriginModelDesc.setVisible(false);
      originModelText.setVisible(false);
    }

    // Item order must match pickGraphType, which maps index 0 to ACTIVITY and any other index to
    // DIRECTED.
    graphTypeComboBox.addItem(ModelConverter.Type.ACTIVITY);
    graphTypeComboBox.addItem(ModelConverter.Type.DIRECTED);

    this.modelService = modelService;
  }

  /**
   * The file is stored only on APPROVE_OPTION, so cancelling the chooser keeps the earlier choice.
   * The txt filter only narrows the listing, and the chosen file's extension is not checked.
   */
  private void uploadFile() {
    JFileChooser jFileChooser = new JFileChooser();
    FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter("text files", "txt");
    jFileChooser.setFileFilter(fileNameExtensionFilter);
    int openDialog = jFileChooser.showOpenDialog(this);
    if (openDialog == JFileChooser.APPROVE_OPTION) {
      inputFile = jFileChooser.getSelectedFile();
      inputLabelUpload.setText("chosen file: " + inputFile.getName());
    }
  }

  /**
   * Same flow as uploadFile, but the XML file goes to originGraph, which only the RG build
   * receives.
   */
  private void uploadGraph() {
    JFileChooser jFileChooser = new JFileChooser();
    FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter("xml files", "xml");
    jFileChooser.setFileFilter(fileNameExtensionFilter);
    int openDialog = jFileChooser.showOpenDialog(this);
    if (openDialog == JFileChooser.APPROVE_OPTION) {
      originGraph = jFileChooser.getSelectedFile();
      uploadOriginModelInfo.setText("chosen file: " + originGraph.getName());
    }
  }

// fetching values from GUI, to build the model
  private void onOK() throws IOException, URISyntaxException {
    String directoryName;
    // Without an input file, only a message is shown, and the dialog still closes below.
    if (inputFile != null) {
      try {
        if (title.equals(Title.RG) ) {
          // originGraph may still be null here if the user never chose an XML file.
          ExtendedProcessModelServiceImpl rgGraphService = (ExtendedProcessModelServiceImpl) modelService;
          directoryName = rgGraphService.build(inputFile, createImageCheckBox.isSelected(), pickGraphType(graphTypeComboBox.getSelectedIndex()), originGraph);
        } else if (title.equals(Title.STATE)) {
          // The combo box selection is ignored for STATE.
          directoryName = modelService.build(inputFile, createImageCheckBox.isSelected(), ModelConverter.Type.STATE);
        } else {
          directoryName = modelService.build(inputFile, createImageCheckBox.isSelected(), pickGraphType(graphTypeComboBox.getSelectedIndex()));
        }
        JOptionPane.showMessageDialog(content,
            "Successful. All files were saved to " + directoryName);
      } catch (Exception e) {
        // A NoSuchElementException thrown from build gets a fixed message. Other exceptions show
        // getMessage, which may be null.
        String msg = null;
        if (e instanceof NoSuchElementException) {
          msg = "Input file does not contain all values";
        }
        JOptionPane.showMessageDialog(this, msg != null ? msg : e.getMessage());
      }
    } else {
      JOptionPane.showMessageDialog(content, "Input file must not be empty.");
    }
    // Every path (success, failure or no input file) disposes the dialog, so each dialog builds at
    // most once.
    dispose();
  }

  /**
   * For example, index 1 returns DIRECTED. Index -1 (no selection) also falls through to DIRECTED.
   */
  private ModelConverter.Type pickGraphType(int graphTypeIndex) {
    if (graphTypeIndex == 0) {
      return ModelConverter.Type.ACTIVITY;
    }
    return ModelConverter.Type.DIRECTED;
  }

  /**
   * The CANCEL button, the window close button and Escape all end here.
   */
  private void onCancel() {
    dispose();
  }
}
