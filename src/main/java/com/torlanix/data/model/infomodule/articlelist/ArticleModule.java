/*
 * Models the article list reply: a return code and message beside a Data object whose List carries
 * the article entries. Gson fills each field by its SerializedName key. If Data or List is
 * missing, the matching getter returns null, so callers check both before iterating.
 */
package com.torlanix.data.model.infomodule.articlelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the article list request.
 */
public class ArticleModule {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private ArticleModuleData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public ArticleModule() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public ArticleModuleData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A page of the article list.
     */
    public static class ArticleModuleData {

        @SerializedName("List")
        @Expose
        private List<ArticleModuleDataList> list;

        public ArticleModuleData() {
        }

        public List<ArticleModuleDataList> getList() {
            return list;
        }
    }
}
