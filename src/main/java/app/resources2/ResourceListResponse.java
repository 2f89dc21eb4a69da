package app.resources2;

import c.k.b.y.a;
import c.k.b.y.c_2;

import com.dsi.v2.bll.resources.ResourceSimple;

import java.util.ArrayList;
import java.util.List;

/**
 * Response body for a resource list. totalResourceCount is its own field and need not match the
 * size of resourceList.
 */
public class ResourceListResponse {

        @a
        @c_2(value = "StatusCode")
        public int statusCode;
        @a
        @c_2(value = "StatusMessage")
        public String statusMessage;
        @a
        @c_2(value = "TotalResourceCount")
        public int totalResourceCount;
        @a
        @c_2(value = "ResourceList")
        public List<ResourceSimple> resourceList = new ArrayList<>();

        public List<ResourceSimple> getResourceList() {
            return resourceList;
        }
    }
