/*
 * Marks view components shown in the minimized chat; it adds no members to ViewComponent.
 */
package app.chat.minimized;

import app.sdk.client.chat.ui.internal.component.ViewComponent;

public interface MinimizedChatView extends ViewComponent {
}
