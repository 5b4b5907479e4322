/*
 * Wraps a Topic; the constructor's int type argument is not stored.
 */
package com.dramenix.dragonmap.event;

import com.dramenix.dragonmap.model.book.Topic;

public class TopicEvent {

  public Topic topic;

  public TopicEvent(int type, Topic topic) {
    this.topic = topic;
  }
}
