/*
 * Static entry points for the contents endpoints. Each call builds one RestMethod subclass against
 * the contents base URL and hands it to the shared RestManager. The outcome goes to the callback
 * passed into that method. No state is kept between calls.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.ContentByIdMethod;
import com.quarovex.quarovex.data.api.methods.ContentByUserIdMethod;
import com.quarovex.quarovex.data.api.methods.LanguagesMethod;
import com.quarovex.quarovex.data.api.methods.LikeContentMethod;
import com.quarovex.quarovex.data.api.methods.ProductsForContentMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.UnlikeContentMethod;
import com.quarovex.quarovex.data.managers.RestManager;

public class ContentsService extends ApiService {

    public static void fetchLanguages(RestMethodCallback callback) {
        LanguagesMethod method = new LanguagesMethod(getContentsUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * unlikeContent and likeContent take the same contentId and differ only in the method class
     * they build.
     */
    public static void unlikeContent(String contentId, RestMethodCallback callback) {
        UnlikeContentMethod method = new UnlikeContentMethod(getContentsUrl(), contentId, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Builds a ProductsForContentMethod, so that is the method type the callback receives.
     */
    public static void fetchContentSection(String contentId, RestMethodCallback callback) {
        ProductsForContentMethod method = new ProductsForContentMethod(getContentsUrl(), contentId, callback);
        RestManager.getInstance().execute(method);
    }

    public static void likeContent(String contentId, RestMethodCallback callback) {
        LikeContentMethod method = new LikeContentMethod(getContentsUrl(), contentId, callback);
        RestManager.getInstance().execute(method);
    }

    public static void fetchContentByUserId(String userId, int offset, int limit, RestMethodCallback callback) {
        // offset and limit are forwarded unchanged, with no range check here.
        ContentByUserIdMethod method = new ContentByUserIdMethod(getContentsUrl(), userId, offset, limit, callback);
        RestManager.getInstance().execute(method);
    }

    public static void fetchContentById(String contentId, boolean countsAsView, RestMethodCallback callback) {
        // countsAsView is passed to ContentByIdMethod as given.
        ContentByIdMethod method = new ContentByIdMethod(getContentsUrl(), contentId, countsAsView, callback);
        RestManager.getInstance().execute(method);

    }

    private static String getContentsUrl() {
        return getApiRoot() + "contents-service";
    }
}
