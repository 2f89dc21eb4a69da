// Stand-in for the chat SDK's chat menu model (chat.core.model.MenuItemModel): the SDK can't be
// had here. A menu the agent (or bot) sends: its entries, in order.
package chat.core.model;

public class MenuItemModel {
    private final ChatMenuItem[] items;

    public MenuItemModel(ChatMenuItem... items) {
        this.items = items;
    }

    public ChatMenuItem[] getMenuItems() {
        return items;
    }

    /** One menu entry: its position (from 0) and its text. */
    public static class ChatMenuItem {
        private final int index;
        private final String text;

        public ChatMenuItem(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }
    }
}
