/*
 * Loads the bundled book list for an RxJava chain. The input is ignored: a Base64 asset is decoded
 * to UTF-8 JSON and parsed into a BookList, and each book is refreshed from its stored record
 * before the list is returned.
 */
package com.dramenix.dragonmap.ui.book;

import android.util.Base64;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.BookList;
import com.dramenix.dragonmap.utils.io.AssetReader;
import com.dramenix.dragonmap.json.PrefsUtils;

import io.reactivex.functions.Function;

public final class BookListLoader implements Function<Object, Object> {
    public static final BookListLoader INSTANCE = new BookListLoader();

    @Override
    public final Object apply(Object input) {
        BookList data = null;
        // The asset holds the book list as Base64-encoded JSON
        String encoded = AssetReader.readAsset(App.getInstance(), "inter/jsaldfbookfds");
        try {
            String json = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
            data = PrefsUtils.fromJson(json, BookList.class);
            for (Book book : data.getData()) {
                book.copyFromLocal(App.getInstance());
            }
        } catch (Exception e) {
            // Any decode, parse or copy failure is printed and swallowed. The result is then null,
            // or a list whose later books were not refreshed.
            e.printStackTrace();
        }
        return data;
    }

    private BookListLoader() {}
}
