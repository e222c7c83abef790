/*
 * Keeps the device's local messages as one JSON array in a private SharedPreferences file. Every
 * operation reads and parses the whole list, changes it in memory and writes it back with apply.
 * Nothing is cached between calls, and apply updates the in-memory preferences at once, so the
 * next read sees the change. Marking read also posts UPDATE_MESSAGE with the type so listeners can
 * refresh.
 */
package com.quavizo.app.data.message.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.App;
import com.quavizo.app.utils.event.EventManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地消息：保存在本机偏好里（JSON 列表），个人中心的消息区读这里
 */
public class MessageManager {
    private static final String PREFS_NAME = "message";
    private static final String KEY_MESSAGES = "messages";

    private static final MessageManager instance = new MessageManager();

    public static MessageManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存的全部消息，没有时为空列表
     */
    public List<MessageVo> getMessages() {
        String json = prefs().getString(KEY_MESSAGES, null);
        // A missing or empty stored string skips parsing; if the text parses to null, the empty
        // list below is returned as well.
        List<MessageVo> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<MessageVo>>fromJson(json, new TypeToken<List<MessageVo>>() {}.getType());
        // Always a list the caller may change; changes are kept only after a save.
        return list == null ? new ArrayList<>() : list;
    }

    private void save(List<MessageVo> list) {
        prefs().edit().putString(KEY_MESSAGES, new Gson().toJson(list)).apply();
    }

    /**
     * 删除一条消息（类型、标题、内容都相同的第一条）
     */
    public void deleteMessage(MessageVo message) {
        List<MessageVo> list = getMessages();
        // An explicit iterator allows removing inside the loop without a
        // ConcurrentModificationException.
        for (Iterator<MessageVo> it = list.iterator(); it.hasNext(); ) {
            MessageVo m = it.next();
            // Matched by value, not by reference: each read parses new objects, so the passed
            // message is never the same instance as one in this list.
            if (m.type == message.type && TextUtils.equals(m.title, message.title)
                    && TextUtils.equals(m.content, message.content)) {
                it.remove();
                // Only the first match goes. With two identical messages stored, one remains after
                // a single delete.
                break;
            }
        }
        // Saves even when nothing matched, rewriting the same list.
        save(list);
    }

    /**
     * 类型 2 的未读消息标为已读
     */
    public void markTypeRead() {
        markRead(2);
    }

    /**
     * 问答消息（类型 5）标为已读
     */
    public void markQaRead() {
        markRead(5);
    }

    private void markRead(int type) {
        List<MessageVo> list = getMessages();
        for (MessageVo m : list) {
            // Only unread (0) messages change. Hidden ones (below 0) and ones already read stay as
            // they are.
            if (m.type == type && m.state == 0) {
                m.state = 1;
            }
        }
        save(list);
        // Posted after the save, so a listener that reads the messages sees the new states.
        EventManager.getInstance().post("UPDATE_MESSAGE", type);
    }
}
