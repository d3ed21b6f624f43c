/*
 * Robolectric tests for the album list request and the album change request, run against a local
 * test server that is started before each test and stopped after it. Each request reports through
 * method references into the shared result and error lists. answer() then blocks until either list
 * has an entry, insists on exactly one result and removes it, so every request starts from empty
 * lists. The tests cover paging with formatted counts, the chain from one album to the next by
 * last wallpaper id, the cap on wallpapers, and error delivery once the server is down.
 */
package cn.m15.demo.wpalbum.api;

import static apiserver.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import apiserver.ApiServer;
import apiserver.TestServer;
import cn.m15.demo.wpalbum.model.WpAlbum;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumRequestsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the listener references passed to each request, and drained by answer().
     */
    private final List<Object> mResults = new ArrayList<>();
    private final List<Exception> mErrors = new ArrayList<>();
    private ApiServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = TestServer.start(mContext);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T answer() throws InterruptedException {
        // Returns as soon as either callback has fired, so an error ends the wait as quickly as a
        // result does.
        waitUntil(() -> mResults.size() + mErrors.size() > 0);
        // The error list is the failure message, so a request that failed shows its exception
        // instead of just a size mismatch.
        assertEquals(mErrors.toString(), 1, mResults.size());
        // Removing the result leaves the list empty for the next request. A T that does not match
        // the delivered object fails with ClassCastException at the caller.
        return (T) mResults.remove(0);
    }

    private WpAlbumDetail changeAlbum(int lastId, int count) throws InterruptedException {
        ChangeWpAlbumReq.Params params = new ChangeWpAlbumReq.Params();
        params.mLastId = lastId;
        params.mReqCount = count;
        new ChangeWpAlbumReq(mContext, mResults::add, mErrors::add).request(params);
        return answer();
    }

    private ArrayList<WpAlbum> albums(int page) throws InterruptedException {
        new GetAlbumsRequest(mContext, mResults::add, mErrors::add).request(page);
        return answer();
    }

    @Test
    public void albumPagesCarryReadableCounts() throws Exception {
        ArrayList<WpAlbum> page = albums(1);
        assertEquals(3, page.size());
        assertEquals("Dreamy", page.get(0).mName);
        assertEquals("12.3K", page.get(0).mCount);
        assertEquals("950", page.get(1).mCount);
        assertEquals("2.5M", page.get(2).mCount);
        assertEquals("http://127.0.0.1:8716/wp/201.png", page.get(1).mSource);

        page = albums(2);
        assertEquals(2, page.size());
        assertEquals("Desert", page.get(0).mName);
        assertEquals("40", page.get(0).mCount);

        assertTrue(albums(3).isEmpty());
    }

    @Test
    public void changeAlbumFetchesOwnThenNextAlbum() throws Exception {
        // A last id of 0 with a count of 0 yields the app's own album (its package name matches)
        // with 12 wallpapers.
        WpAlbumDetail own = changeAlbum(0, 0);
        assertEquals(mContext.getPackageName(), own.mPackageName);
        assertEquals(12, own.mWallpapers.size());

        // Passing the id of the own album's last wallpaper with a count of 3 moves on to "Ocean",
        // cut to 3 wallpapers, the first with id 201.
        WpAlbumDetail next = changeAlbum(own.mWallpapers.get(11).mId, 3);
        assertEquals("Ocean", next.mName);
        assertEquals(3, next.mWallpapers.size());
        assertEquals(201, next.mWallpapers.get(0).mId);
    }

    @Test
    public void albumKeepsAtMostSixtyWallpapersAndNoDataGivesNull() throws Exception {
        // The album after Ocean has 64 wallpapers.
        WpAlbumDetail forest = changeAlbum(201, 70);
        // 70 requested and 64 available still leaves 60 kept.
        assertEquals(60, forest.mWallpapers.size());
        assertEquals(360, forest.mWallpapers.get(59).mId);

        // The listeners can be null because nothing is sent. Parsing an object without data yields
        // null, not an empty album.
        assertNull(new ChangeWpAlbumReq(mContext, null, null).parseJsonToResult(new JSONObject("{}")));
    }

    @Test
    public void stoppedServerReachesErrorListenerOnly() throws Exception {
        // Stopped before the request, so the call can only fail.
        mServer.stop();
        new GetAlbumsRequest(mContext, mResults::add, mErrors::add).request(1);
        // Waits on errors alone, then checks that no result came along as well.
        waitUntil(() -> !mErrors.isEmpty());
        assertTrue(mResults.isEmpty());
    }
}
