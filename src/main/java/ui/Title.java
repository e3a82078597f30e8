/*
 * Four dialog kinds, each carrying text used as button label and dialog title.
 */
package ui;

public enum Title {

  UG("New Process Model"),
  LCZ("New Process Model with ZOP"),
  STATE("New State Model"),
  RG("New Extended Model");

  private final String msg;

  Title(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
