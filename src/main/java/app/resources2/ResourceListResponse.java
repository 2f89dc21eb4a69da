/*
 * Holds a JSON reply read by Gson: a status code and message, a total resource count and a list of
 * ResourceSimple objects.
 */
package app.resources2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.resources.ResourceSimple;

import java.util.ArrayList;
import java.util.List;

public class ResourceListResponse {

        @Expose
        @SerializedName(value = "StatusCode")
        public int statusCode;
        @Expose
        @SerializedName(value = "StatusMessage")
        public String statusMessage;
        @Expose
        @SerializedName(value = "TotalResourceCount")
        public int totalResourceCount;
        /**
         * Starts as an empty list, so a reply with no ResourceList key leaves it empty rather than
         * null.
         */
        @Expose
        @SerializedName(value = "ResourceList")
        public List<ResourceSimple> resourceList = new ArrayList<>();

        public List<ResourceSimple> getResourceList() {
            return resourceList;
        }
    }
