/*
 * A fragment that lets the user post a comment on one feed item. newInstance stores the feed id in
 * the arguments, and onCreateView reads it back and binds the comment field. onActivityCreated
 * then hooks the keyboard's send action to sendComment, which sends the access token, feed id,
 * typed text and a fixed literal through ApiManager. The reply is observed on the main thread: a
 * reply only logs its status, and a failure shows a toast.
 */
package meldatro.emaxio.feed.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.feed.io.dto.CommentToFeedRequestDto;
import meldatro.emaxio.feed.io.dto.CommentToFeedResponseDto;
import meldatro.emaxio.net.ApiManager;
import meldatro.emaxio.util.EcPreferencesManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

public class UserCommentsFragment extends EcBaseFragment {

    public static final String TAG = UserCommentsFragment.class.getSimpleName();
    private EditText mCommentEditText;
    private String mFeedId;

    /**
     * The key "feed_id_key" must match the one extractArguments reads, or mFeedId stays null.
     */
    public static UserCommentsFragment newInstance(String feedId) {
        Bundle bundle = new Bundle();
        UserCommentsFragment fragment = new UserCommentsFragment();
        bundle.putString("feed_id_key", feedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_comments_parent_layout, container, false);
        // Arguments are read before the listener is attached, so mFeedId is set by the time
        // sendComment can run; without arguments it stays null and null is sent.
        extractArguments();
        initViews(view);
        return view;
    }

    private void extractArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mFeedId = args.getString("feed_id_key");
        }
    }

    private void initViews(View view) {
        // The layout must hold an EditText with this id. If findViewById returns null,
        // onActivityCreated fails when it sets the listener.
        mCommentEditText = (EditText)view.findViewById(R.id.leaveCommentText);
    }

    /**
     * onActivityCreated runs after onCreateView, so mCommentEditText is already bound here. The
     * comment is sent when the user finishes typing, with the keyboard's send action.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCommentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves other IME actions and hardware Enter, where actionId is
                // not the send action, to the default handling. Returning true marks the send
                // action as consumed.
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    return false;
                }
                sendComment();
                return true;
            }
        });
    }

    private void sendComment() {
        // The text is read at send time exactly as typed, with no trimming or empty check. The
        // last argument is a fixed literal rather than a stored value.
        CommentToFeedRequestDto commentToFeedRequestDto = new CommentToFeedRequestDto(EcPreferencesManager.getInstance(getContext()).getAccessToken(),
                                                            mFeedId, mCommentEditText.getText().toString(), "202079");
        Observable<CommentToFeedResponseDto> responseDto = new ApiManager().fetchCommentToFeedResponse(commentToFeedRequestDto);
        // observeOn only moves the callbacks to the main thread, which the toast requires. Which
        // thread the request itself runs on depends on the Observable that ApiManager returns.
        responseDto.observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<CommentToFeedResponseDto>() {
            @Override
            public void onNext(CommentToFeedResponseDto value) {
                // A reply is only logged; the text field is left as typed.
                Log.d(TAG, "" + value.getStatus());
            }

            @Override
            public void onError(Throwable e) {
                // The fragment may be gone by now, so the toast takes the application's context.
                Toast.makeText(mCommentEditText.getContext().getApplicationContext(), "Comment could not be sent", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                Log.d("", "");
            }
        });
    }

    @Override
    public void refresh() {

    }
}
