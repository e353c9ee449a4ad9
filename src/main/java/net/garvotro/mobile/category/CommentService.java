/*
 * Sends the reply calls for the comments of one content item. Each call starts from params, which
 * adds the channel and content nids fixed at construction plus the parent comment nid. The call
 * then adds its own fields and posts to its endpoint, asking for a CmsCntsCmmtMvo, and the answer
 * goes straight to the caller's callback.
 */
package net.garvotro.mobile.category;

import android.content.Context;

import com.garvotro.cms.biz.ctm.mvo.CmsCntsCmmtMvo;

import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;

/**
 * The comment calls of one content (channel and content nid): replies to a comment, a page at a time, and a new
 * reply, with or without an uploaded file.
 */
public class CommentService {
    /**
     * One ApiClient, made from the context at construction, serves every call of this service.
     */
    private final ApiClient client;
    private final int chNid;
    private final int cntsNid;

    public CommentService(Context context, int chNid, int cntsNid) {
        this.client = new ApiClient(context);
        this.chNid = chNid;
        this.cntsNid = cntsNid;
    }

    /** The replies after lastCntsCmmtNid (0: from the first). */
    public void selectReplyList(int upperCntsCmmtNid, int lastCntsCmmtNid, ApiClient.ResponseCallback callback) {
        RequestParams params = params(upperCntsCmmtNid);
        params.put("lastCntsCmmtNid", lastCntsCmmtNid);
        client.request("/cms/biz/ctm/CntsMob01/selectListCmsCntsCmmtReply.mob", params, CmsCntsCmmtMvo.class, callback);
    }

    public void insertReply(int upperCntsCmmtNid, String cntsCmmtCont, ApiClient.ResponseCallback callback) {
        RequestParams params = params(upperCntsCmmtNid);
        params.put("cntsCmmtCont", cntsCmmtCont);
        client.request("/cms/biz/ctm/CntsMob01/insertCmsCntsCmmtReply.mob", params, CmsCntsCmmtMvo.class, callback);
    }

    public void insertReplyWithFile(int upperCntsCmmtNid, String cntsCmmtCont, String fileUuid,
            ApiClient.ResponseCallback callback) {
        RequestParams params = params(upperCntsCmmtNid);
        params.put("cntsCmmtCont", cntsCmmtCont);
        // Only the uuid of a file stored beforehand is sent; the file's bytes are not part of this
        // request.
        params.put("fileUuid", fileUuid);
        client.request("/cms/biz/ctm/CntsMob01/insertCmsCntsCmmtReplyFile.mob", params, CmsCntsCmmtMvo.class, callback);
    }

    /**
     * Holds the parameters shared by all three calls, so a change here reaches each of them.
     */
    private RequestParams params(int upperCntsCmmtNid) {
        RequestParams params = new RequestParams();
        params.put("chNid", chNid);
        params.put("cntsNid", cntsNid);
        params.put("upperCntsCmmtNid", upperCntsCmmtNid);
        return params;
    }
}
