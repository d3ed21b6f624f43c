/*
 * Requests one album's details from the "tp_get_album" API and turns the reply into a
 * WpAlbumDetail. It overrides the BaseApiRequest hooks for the API name, for request parameters
 * built from a Params object, and for parsing the JSON reply.
 */
package cn.m15.demo.wpalbum.api;

import android.content.Context;

import cn.m15.demo.wpalbum.api.base.BaseApiRequest;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换专辑
 */
public class ChangeWpAlbumReq extends BaseApiRequest<ChangeWpAlbumReq.Params, WpAlbumDetail> {

    /**
     * Input for fillRequestParams; both fields default to 0.
     */
    public static class Params {
        /**
         * 已显示的专辑的最后一张图的Id
         */
        public int mLastId;

        /**
         * 本次请求数量
         */
        public int mReqCount;
    }

    public ChangeWpAlbumReq(Context ctx, ParseJsonResponseListener.ResultListener<WpAlbumDetail> listener,
            ParseJsonResponseListener.ApiErrorListener errorListener) {
        super(ctx, listener, errorListener);
    }

    @Override
    protected void initApiNameAndTag() {
        mApiName = "tp_get_album";
    }

    @Override
    protected void fillRequestParams(JSONObject jsonParams) throws JSONException {
        jsonParams.put("count", mParams.mReqCount);
        jsonParams.put("id", mParams.mLastId);
        // Only a count of zero adds this app's own package name to the request.
        if (mParams.mReqCount == 0) {
            jsonParams.put("packagename", mContext.getPackageName());
        }
    }

    @Override
    protected WpAlbumDetail parseJsonToResult(JSONObject jsonResponse) {
        // Stays null when the reply has no "data" object.
        WpAlbumDetail wpAlbum = null;

        JSONObject jsonObj = jsonResponse.optJSONObject("data");
        if (jsonObj != null) {
            wpAlbum = new WpAlbumDetail();
            // Missing fields fall back to org.json defaults: 0 for ints and an empty string for
            // strings.
            wpAlbum.mId = jsonObj.optInt("id");
            wpAlbum.mPackageName = jsonObj.optString("packagename");
            wpAlbum.mName = jsonObj.optString("name");
            wpAlbum.mDetail = jsonObj.optString("detail");
            wpAlbum.mCover = jsonObj.optString("cover");
            // Created even when "wp" is absent, so a parsed album always has a non-null list.
            wpAlbum.mWallpapers = new ArrayList<Wallpaper>();

            JSONArray wpJsonArr = jsonObj.optJSONArray("wp");
            if (wpJsonArr != null && wpJsonArr.length() > 0) {
                for (int i = 0, len = wpJsonArr.length(); i < len; i++) {
                    JSONObject itemObj = wpJsonArr.optJSONObject(i);
                    // Non-object entries are skipped and do not count toward the limit.
                    if (itemObj == null)
                        continue;

                    Wallpaper wallpaper = new Wallpaper();
                    wallpaper.mId = itemObj.optInt("id");
                    wallpaper.mSource = itemObj.optString("source");
                    wpAlbum.mWallpapers.add(wallpaper);

                    // 数量达到60个时直接退出
                    if (wpAlbum.mWallpapers.size() >= 60) {
                        // Example: 75 valid entries keep the first 60, and the rest are ignored.
                        break;
                    }
                }
            }
        }
        return wpAlbum;
    }

}
