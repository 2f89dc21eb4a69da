/*
 * Turns a JSON response into a ResponseActionDialogs holding typed dialog objects, for use as a
 * Gson deserializer. deserialize walks the "ActionDialogList" array nested under
 * "ResponseActionDialogs". For each entry it asks createDialogForType for a subclass chosen by the
 * "Type" string, then copies the fields every dialog shares onto it. The two methods share no
 * state, so createDialogForType can also be called on its own with a single dialog object.
 */
package com.dsi.v2.bll.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionDialogDeserializer implements JsonDeserializer<ResponseActionDialogs> {


    @Override
    public ResponseActionDialogs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<ActionDialog> actionDialogList = new ArrayList<>();
        // Expects the wrapper shape {"ResponseActionDialogs": {"ActionDialogList": [...]}}; if
        // either key is absent, Gson's get returns null and the chained call throws.
        JsonArray actionDialogs = json.getAsJsonObject().get("ResponseActionDialogs")
                .getAsJsonObject().getAsJsonArray("ActionDialogList");
        for (int i = 0; i < actionDialogs.size(); i++) {
            JsonObject actionDialog = actionDialogs.get(i).getAsJsonObject();
            String dialogType = actionDialog.get("Type").getAsString();
            // The subclass is built first so that the shared setters below apply to whichever type
            // was picked; each entry must carry Type, Message, Title, $type and Id or a
            // NullPointerException follows.
            ActionDialog actionDialogT = createDialogForType(actionDialog, dialogType);

            // These writes come after construction, so they replace any matching values the Choice
            // branch filled in through Gson.
            actionDialogT.setType(dialogType);
            actionDialogT.setMessage(actionDialog.get("Message").getAsString());
            actionDialogT.setTitle(actionDialog.get("Title").getAsString());
            actionDialogT.setTypeMarker(actionDialog.get("$type").getAsString());
            actionDialogT.setDialogId(actionDialog.get("Id").getAsInt());
            actionDialogList.add(actionDialogT);
        }
        ResponseActionDialogs responseActionDialogs = new ResponseActionDialogs();
        responseActionDialogs.setActionDialogs(actionDialogList);
        return responseActionDialogs;
    }

    public final ActionDialog createDialogForType(JsonObject actionDialog, String dialogType) {
        // Matching ignores case, so "actiondialogerror" also yields an ActionDialogError.
        if (dialogType.equalsIgnoreCase("ActionDialogError"))
            return new ActionDialogError();
        else if (dialogType.equalsIgnoreCase("ActionDialogChoice"))
            return new Gson().fromJson(actionDialog.toString(), ActionDialogChoice.class);
        else if (dialogType.equalsIgnoreCase("ActionDialogYesNo"))
            return new ActionDialogYesNoCancel();
        else if (dialogType.equalsIgnoreCase("ActionDialogInformation")) {
            ActionDialogInformation actionDialogInformation = new ActionDialogInformation();
            // An Information entry must include a "DisplayAsToast" boolean, since get returns null
            // when it is missing.
            actionDialogInformation.setDisplayAsToast(actionDialog.get("DisplayAsToast").getAsBoolean());
            return actionDialogInformation;

        } else if (dialogType.equalsIgnoreCase("ActionDialogOkCancel"))
            return new ActionDialogYesNoCancel();
        else {
            // Any unknown type string falls back to a plain ActionDialog rather than failing, so
            // new server types still show their shared fields.
            return new ActionDialog();
        }
    }
}
