// Stand-in for the chat SDK's button menu model (chat.core.model.ButtonMenuModel): the SDK can't
// be had here. A row of buttons the agent (or bot) sends, in order.
package chat.core.model;

public class ButtonMenuModel {
    private final MenuButton[] buttons;

    public ButtonMenuModel(MenuButton... buttons) {
        this.buttons = buttons;
    }

    public MenuButton[] getButtons() {
        return buttons;
    }

    /** One button: its position (from 0) and its label. */
    public static class MenuButton {
        private final int index;
        private final String label;

        public MenuButton(int index, String label) {
            this.index = index;
            this.label = label;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }
    }
}
