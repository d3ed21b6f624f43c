/*
 * Fetches one page of albums from the "sp_get_albums" API, sending the request's Integer parameter
 * as the page number, and maps each object in the "data" array to a WpAlbum.
 */
package cn.m15.demo.wpalbum.api;

import android.content.Context;

import cn.m15.demo.wpalbum.api.base.BaseApiRequest;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.utils.ValueConvertUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取专辑列表请求
 */
public class GetAlbumsRequest extends BaseApiRequest<Integer, ArrayList<WpAlbum>> {

    public GetAlbumsRequest(Context ctx, ParseJsonResponseListener.ResultListener<ArrayList<WpAlbum>> listener,
            ParseJsonResponseListener.ApiErrorListener errorListener) {
        super(ctx, listener, errorListener);
    }

    @Override
    protected void initApiNameAndTag() {
        mApiName = "sp_get_albums";
    }

    @Override
    protected void fillRequestParams(JSONObject jsonParams) throws JSONException {
        jsonParams.put("page", mParams);
    }

    @Override
    protected ArrayList<WpAlbum> parseJsonToResult(JSONObject jsonResponse) {
        // Returned empty rather than null when "data" is missing or is not an array.
        ArrayList<WpAlbum> wpAlbums = new ArrayList<WpAlbum>();

        JSONArray jArray = jsonResponse.optJSONArray("data");
        if (jArray != null) {
            for (int i = 0, len = jArray.length(); i < len; i++) {
                JSONObject jObj = jArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (jObj == null)
                    continue;

                WpAlbum wpAlbum = new WpAlbum();
                wpAlbum.mId = jObj.optInt("id");
                wpAlbum.mName = jObj.optString("name");
                wpAlbum.mSource = jObj.optString("source");
                wpAlbum.mPackageName = jObj.optString("packagename");
                wpAlbum.mSize = jObj.optString("size");

                // The raw download count becomes mCount only after passing through
                // ValueConvertUtil.getReadableCount; a missing field reads as 0.
                long count = jObj.optLong("download");
                wpAlbum.mCount = ValueConvertUtil.getReadableCount(count);

                wpAlbums.add(wpAlbum);
            }
        }

        return wpAlbums;
    }

}
