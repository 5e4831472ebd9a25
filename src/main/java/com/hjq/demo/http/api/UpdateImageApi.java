/*
 * Sends one File to the path common/upload, where setFile stores the reference and returns this
 * for chaining. Data holds the reply's three file names and its url, each a String that stays null
 * until set, with no wrapper type declared around it in this file.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * 上传图片
 */
public final class UpdateImageApi implements IRequestApi {

    /**
     * Holds the File reference exactly as passed, including null; nothing here checks that the
     * file exists.
     */
    private File file;

    @Override
    public String getApi() {
        return "common/upload";
    }

    public UpdateImageApi setFile(File file) {
        this.file = file;
        return this;
    }


    /**
     * Non-static inner class, so Java code creates it as api.new Data(); its four getters return
     * the stored Strings unchanged.
     */
    public class Data {

        private String fileName;
        private String newFileName;
        private String originalFilename;
        private String url;

        public String getFileName() {
            return fileName;
        }

        public String getNewFileName() {
            return newFileName;
        }

        public String getOriginalFilename() {
            return originalFilename;
        }

        public String getUrl() {
            return url;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setNewFileName(String newFileName) {
            this.newFileName = newFileName;
        }

        public void setOriginalFilename(String originalFilename) {
            this.originalFilename = originalFilename;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
