/*
 * Models the video list reply: a return code and message beside a Data object whose List carries
 * the video entries. Gson matches each field by its SerializedName key. If Data or List is
 * missing, the matching getter returns null, so callers check before iterating.
 */
package com.torlanix.data.model.infomodule.videolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the video list request.
 */
public class VideoModule {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private VideoModuleData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public VideoModule() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public VideoModuleData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A page of the video list.
     */
    public static class VideoModuleData {

        @SerializedName("List")
        @Expose
        private List<VideoModuleDataList> list;

        public VideoModuleData() {
        }

        public List<VideoModuleDataList> getList() {
            return list;
        }
    }
}
