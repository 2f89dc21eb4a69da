// Stand-in for the chat SDK's builder of components that show images
// (app.sdk.client.chat.ui.internal.component): the SDK can't be had here.
package app.sdk.client.chat.ui.internal.component;

import app.sdk.client.chat.ui.internal.image.ImageProvider;

public interface ModelBuilder extends ComponentBuilder {
    ModelBuilder withImageLoader(ImageProvider imageLoader);
}
