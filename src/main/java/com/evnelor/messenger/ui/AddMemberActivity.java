/*
 * Screen for choosing a channel to add to an existing chat; the chat arrives in the intent extra
 * "chat" and goes back in a result intent under the same key. In onCreate the chat is handed to
 * the presenter and channel loading starts. The view methods here are how the presenter drives the
 * screen: showUsers fills the list, getSearchQuery supplies typed text and finishWithChat closes
 * the screen. A tap on a list row reaches the presenter through the click callback built in the
 * constructor.
 */
package com.evnelor.messenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.core.viewObjects.ChannelViewObject;
import com.evnelor.messenger.R;
import com.evnelor.messenger.viewObjects.ChatViewObject;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AddMemberPresenter;
import unnamed.AddMemberView;
import unnamed.Analytics;
import unnamed.ChannelClickDelegate;
import unnamed.Function1;
import unnamed.Observable;
import unnamed.RendererAdapter;
import unnamed.SearchViewBinding;
import unnamed.Unit;

public final class AddMemberActivity extends MvpActivity<AddMemberView, AddMemberPresenter> implements AddMemberView {
    /**
     * Created lazily on first lookup and never cleared, so entries live as long as the activity.
     */
    public HashMap<Integer, View> viewCache;
    public final RendererAdapter adapter;

    public AddMemberActivity() {
        RendererAdapter rendererAdapter = new RendererAdapter();
        // The callback reads the presenter field only when a row is tapped, not here in the
        // constructor. Rows only exist after onCreate has attached the adapter.
        rendererAdapter.registerRenderer(new ChannelClickDelegate(new Function1<ChannelViewObject, Unit>() {
            @Override
            public Unit invoke(ChannelViewObject channelViewObject) {
                presenter.onChannelSelected(channelViewObject);
                return Unit.INSTANCE;
            }
        }));
        adapter = rendererAdapter;
    }

    @Override
    public Observable<CharSequence> getSearchQuery() {
        SearchView searchView = (SearchView) findCachedViewById(R.id.searchView);
        // Debounce emits a query only after 100 ms without a newer change, so typing "abc" quickly
        // yields one emission of "abc".
        return SearchViewBinding.queryTextChanges(searchView).debounce(100L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void finishWithChat(ChatViewObject chat) {
        Intent intent = new Intent();
        intent.putExtra("chat", chat);
        // RESULT_OK plus the "chat" extra is what the calling screen gets back. Finishing right
        // after means nothing else runs on this screen.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showUsers(List<ChannelViewObject> users) {
        adapter.setItems(users);
        // The whole list is replaced, so the entire adapter is redrawn rather than individual
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);

        ChatViewObject chat = (ChatViewObject) getIntent().getParcelableExtra("chat");
        // Opening this screen without a chat is treated as a programming error. The crash message
        // includes the extras that were actually sent.
        if (chat == null) {
            throw new AssertionError("Chat must be provided; data in intent is " + getIntent().getExtras());
        }

        RecyclerView recycler = (RecyclerView) findCachedViewById(R.id.recycler);
        recycler.setAdapter(adapter);

        // The chat is set before loading starts, so it is already in place when loadChannels runs.
        presenter.setChat(chat);
        presenter.loadChannels();

        Analytics.logEvent("addChatMember_screen_shown");
    }

    @Override
    public AddMemberPresenter createPresenter() {
        return new AddMemberPresenter();
    }

    @Override
    public void showError(Throwable error) {
        Toast toast = Toast.makeText(this, "Oops, something went wrong! (" + error.getMessage() + ")", Toast.LENGTH_SHORT);
        toast.show();
    }

    // Looks up a view once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result from findViewById is stored, but get then returns null again, so a missing
        // view is looked up afresh on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
