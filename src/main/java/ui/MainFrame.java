/*
 * Opens a fixed-size launcher window with four buttons, each labelled from a Title constant and
 * wired to open a modal ModelDialog. Each dialog is paired with its own model service and its own
 * dialog size. main only builds the frame and shows it. Every click creates a fresh service and
 * dialog, so nothing is shared between runs.
 */
package ui;

import business.service.ExtendedProcessModelServiceImpl;
import business.service.ProcessModelLczServiceImpl;
import business.service.ProcessModelServiceImpl;
import business.service.StateModelServiceImpl;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainFrame extends JFrame {

  private final JButton ugBtn;
  private final JButton lczBtn;
  private final JButton stateBtn;
  private final JButton rgBtn;
  private final JPanel mainP = new JPanel();


  public MainFrame(String title) throws HeadlessException {
    super(title);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setContentPane(mainP);
    // pack runs before any button exists, so the following setSize is what fixes the frame size.
    pack();
    setSize(300, 230);

    ugBtn = new JButton();
    // mainP is a plain JPanel with the default FlowLayout, and a preferred width of 300 fills the
    // frame, so the buttons stack one per row.
    ugBtn.setPreferredSize(new Dimension(300, 40));
    lczBtn = new JButton();
    lczBtn.setPreferredSize(new Dimension(300, 40));
    stateBtn = new JButton();
    stateBtn.setPreferredSize(new Dimension(300, 40));
    rgBtn = new JButton();
    rgBtn.setPreferredSize(new Dimension(300, 40));

    ugBtn.setText(Title.UG.getMsg());
    lczBtn.setText(Title.LCZ.getMsg());
    stateBtn.setText(Title.STATE.getMsg());
    rgBtn.setText(Title.RG.getMsg());

    ugBtn.addActionListener(actionEvent -> {
      // The dialog is modal, so setVisible(true) blocks this listener until the dialog disposes
      // itself.
      ModelDialog dialog = new ModelDialog(this, new ProcessModelServiceImpl(), Title.UG);
      dialog.setResizable(false);
      dialog.pack();
      // setSize after pack overrides the packed size, so the dialog keeps these fixed dimensions.
      dialog.setSize(260, 180);
      dialog.setVisible(true);
    });

    lczBtn.addActionListener(actionEvent -> {
      ModelDialog dialog = new ModelDialog(this, new ProcessModelLczServiceImpl(), Title.LCZ);
      dialog.setResizable(false);
      dialog.pack();
      dialog.setSize(260, 180);
      dialog.setVisible(true);
    });

    stateBtn.addActionListener(actionEvent -> {
      ModelDialog dialog = new ModelDialog(this, new StateModelServiceImpl(), Title.STATE);
      dialog.setResizable(false);
      dialog.pack();
      // The state dialog hides its graph type box, so it gets a wider, shorter window than the
      // other dialogs.
      dialog.setSize(330, 160);
      dialog.setVisible(true);
    });

    rgBtn.addActionListener(actionEvent -> {
      ModelDialog dialog = new ModelDialog(this, new ExtendedProcessModelServiceImpl(), Title.RG);
      dialog.setResizable(false);
      dialog.pack();
      // Only the extended dialog keeps the origin model upload button and labels visible, so it
      // gets the tallest window.
      dialog.setSize(270, 230);
      dialog.setVisible(true);
    });

    getContentPane().add(ugBtn);
    getContentPane().add(lczBtn);
    getContentPane().add(stateBtn);
    getContentPane().add(rgBtn);
  }

  public static void main(String[] args) {
    MainFrame mainFrame = new MainFrame("Model Generator");
    mainFrame.setVisible(true);
  }
}
