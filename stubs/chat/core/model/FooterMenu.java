// Stand-in for the chat SDK's footer menu model (chat.core.model.FooterMenu): the SDK can't be had
// here. The menu shown under the chat input: its entries, in order.
package chat.core.model;

public class FooterMenu {
    private final FooterMenuItem[] items;

    public FooterMenu(FooterMenuItem... items) {
        this.items = items;
    }

    public FooterMenuItem[] getItems() {
        return items;
    }

    /** One entry: its position (from 0) and its title. */
    public static class FooterMenuItem {
        private final int index;
        private final String title;

        public FooterMenuItem(int index, String title) {
            this.index = index;
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }
    }
}
