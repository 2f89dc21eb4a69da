package com.dsi.v2.bll.api;

import c.k.b.Gson;
import c.k.b.JsonArray;
import c.k.b.JsonDeserializationContext;
import c.k.b.JsonDeserializer;
import c.k.b.JsonElement;
import c.k.b.JsonObject;
import c.k.b.JsonParseException;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds ResponseActionDialogs from the "ActionDialogList" array nested under
 * "ResponseActionDialogs", picking a dialog subclass per entry.
 */
public class ActionDialogDeserializer implements JsonDeserializer<ResponseActionDialogs> {


    @Override
    public ResponseActionDialogs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<ActionDialog> actionDialogList = new ArrayList<>();
        JsonArray actionDialogs = json.e().s("ResponseActionDialogs")
                .e().t("ActionDialogList");
        for (int i = 0; i < actionDialogs.size(); i++) {
            JsonObject actionDialog = actionDialogs.n(i).e();
            String dialogType = actionDialog.s("Type").h();
            // The subclass is created first, then the shared fields are set on every kind. This
            // includes Choice dialogs already filled by Gson, whose shared fields get overwritten
            // from the same entry.
            ActionDialog actionDialogT = createDialogForType(actionDialog, dialogType);

            actionDialogT.setType(dialogType);
            actionDialogT.setMessage(actionDialog.s("Message").h());
            actionDialogT.setTitle(actionDialog.s("Title").h());
            actionDialogT.setTypeMarker(actionDialog.s("$type").h());
            actionDialogT.setDialogId(actionDialog.s("Id").c());
            actionDialogList.add(actionDialogT);
        }
        ResponseActionDialogs responseActionDialogs = new ResponseActionDialogs();
        responseActionDialogs.setActionDialogs(actionDialogList);
        return responseActionDialogs;
    }

    /**
     * Matching ignores case, and dialogType must not be null. "ActionDialogYesNo" and
     * "ActionDialogOkCancel" both map to ActionDialogYesNoCancel.
     */
    public final ActionDialog createDialogForType(JsonObject actionDialog, String dialogType) {
        if (dialogType.equalsIgnoreCase("ActionDialogError"))
            return new ActionDialogError();
        else if (dialogType.equalsIgnoreCase("ActionDialogChoice"))
            return new Gson().fromJson(actionDialog.toString(), ActionDialogChoice.class);
        else if (dialogType.equalsIgnoreCase("ActionDialogYesNo"))
            return new ActionDialogYesNoCancel();
        else if (dialogType.equalsIgnoreCase("ActionDialogInformation")) {
            ActionDialogInformation actionDialogInformation = new ActionDialogInformation();
            // Information dialogs also carry the "DisplayAsToast" flag from the entry.
            actionDialogInformation.setDisplayAsToast(actionDialog.s("DisplayAsToast").a());
            return actionDialogInformation;

        } else if (dialogType.equalsIgnoreCase("ActionDialogOkCancel"))
            return new ActionDialogYesNoCancel();
        else {
            // An unrecognised type gives a base ActionDialog instead of failing the whole list.
            return new ActionDialog();
        }
    }
}
