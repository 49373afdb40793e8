/*
 * Models the album list reply as Gson reads it: a return code and message beside a Data object
 * whose List holds the album entries. Callers reach the entries through getData().getList(), and
 * either step returns null if the reply lacks that key.
 */
package com.torlanix.data.model.infomodule.albumlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the album list request.
 */
public class AlbumModule {

    /**
     * Each field is bound to its reply key by SerializedName, so the Java field names can change
     * without affecting what Gson fills.
     */
    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private AlbumModuleData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public AlbumModule() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public AlbumModuleData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A page of the album list.
     */
    public static class AlbumModuleData {

        @SerializedName("List")
        @Expose
        private List<AlbumModuleDataList> list;

        public AlbumModuleData() {
        }

        public List<AlbumModuleDataList> getList() {
            return list;
        }
    }
}
