/*
 * End-icon action whose clear step passes null to the text layout's V method.
 */
package unnamed;

public class TextFieldClearAction extends EndIconAction {

  public TextFieldClearAction(com.google.android.material.textfield.a_2 layout) {
    super(layout);
  }

  @Override
  public void clear() {
    this.textLayout.V(null);
  }
}
