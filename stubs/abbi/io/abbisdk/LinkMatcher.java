// Stand-in for the in-app guide SDK's link kinds (abbi.io.abbisdk.LinkMatcher): the SDK can't be
// had here. A link to another campaign carries "promotion/<id>"; a safe-start link carries
// "safestart/<json>".
package abbi.io.abbisdk;

public final class LinkMatcher {
    private LinkMatcher() {
    }

    public static boolean isLinkedPromotion(String link) {
        return link != null && link.contains("promotion/");
    }

    public static boolean isSafeStartLink(String link) {
        return link != null && link.contains("safestart/");
    }
}
