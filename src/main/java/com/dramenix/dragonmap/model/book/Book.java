/*
 * Holds a book's catalogue data along with two locally kept fields: the purchase flag and the last
 * opened topic. copyFromLocal fills those two fields from the stored record that has the same id.
 * isBuy then combines that flag with VIP status and price.
 */
package com.dramenix.dragonmap.model.book;

import android.content.Context;

import com.dramenix.dragonmap.database.BookDao;
import com.dramenix.dragonmap.model.user.UserProxy;

import java.util.List;

public class Book {

    private int id;
    private String title;
    private String thumb;
    private String info;
    private int price;
    private List<Topic> topic;

    private boolean isBuy;
    private Topic lastTopic;

    public Book() {
    }


    /**
     * Looks the book up by getId(), so id must already be set. When nothing is stored, isBuy and
     * lastTopic keep their current values.
     */
    public void copyFromLocal(Context context) {
        Book book = BookDao.getInstance(context).loadBook(getId());
        if (book != null) {
            isBuy = book.isBuy;
            lastTopic = book.lastTopic;
        }
    }

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getInfo() {
        return info;
    }

    public void setLastTopic(Topic lastTopic) {
        this.lastTopic = lastTopic;
    }

    public Topic getLastTopic() {
        return lastTopic;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isBuy() {
        // Grants access when the user is VIP, the stored flag is set, or the price is zero or
        // less. For example, price 0 reads as bought even after setBuy(false).
        return UserProxy.getInstance().isVip() || isBuy || price <= 0;
    }

    public String getTitle() {
        return title;
    }

    public List<Topic> getTopicList() {
        return topic;
    }

    public int getPrice() {
        return price;
    }

    public boolean isFree() {
        return price <= 0;
    }
}
