package com.garvotro.cmm.eco.fil.mvo;

/**
 * A file stored by the backend, known by its uuid.
 */
public class UploadedFileMvo {
    private String fileUuid;

    public String getFileUuid() {
        return fileUuid;
    }
}
