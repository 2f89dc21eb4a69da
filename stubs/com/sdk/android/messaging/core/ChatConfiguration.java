// Stand-in for the chat SDK's configuration (com.sdk.android.messaging.core.ChatConfiguration):
// the SDK can't be had here. Names the chat deployment: the organization, deployment and button
// ids, the chat server host (pod) and the visitor's name.
package com.sdk.android.messaging.core;

public class ChatConfiguration {
    private final String organizationId;
    private final String deploymentId;
    private final String buttonId;
    private final String pod;
    private final String visitorName;

    public ChatConfiguration(String organizationId, String deploymentId, String buttonId, String pod, String visitorName) {
        if (organizationId == null || deploymentId == null || buttonId == null || pod == null) {
            throw new IllegalArgumentException("organization, deployment, button and pod are required");
        }
        this.organizationId = organizationId;
        this.deploymentId = deploymentId;
        this.buttonId = buttonId;
        this.pod = pod;
        this.visitorName = visitorName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public String getButtonId() {
        return buttonId;
    }

    /** The chat server host, e.g. "chat.example.com". */
    public String getPod() {
        return pod;
    }

    public String getVisitorName() {
        return visitorName;
    }
}
