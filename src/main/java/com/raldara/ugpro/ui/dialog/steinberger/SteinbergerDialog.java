/*
 * Builds and runs a full-screen translucent dialog that plays a short scripted chat and then
 * offers close and rate buttons. The constructor wires the views and click handlers. show()
 * displays the dialog, then setUpChat queues two messages for the chosen STEIN variant and draws
 * them. The chat controller's start and finish callbacks hide and then reveal the buttons. Rating
 * goes through AppUtils.showInAppRate and, once the task completes, notifies the Listener and
 * dismisses. Every dismissal path goes through dismiss().
 */
package com.raldara.ugpro.ui.dialog.steinberger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SteinbergerDialog implements SteinbergerChatController.SteinbergChatListener{
	
	Activity activity;
	Context context;
	private SteinbergerChatController chatView;
	private STEIN steinSettings;
    private final String mSource;
    private Listener mListener;
	
	private ImageButton btnClose;
	private View btnContainer, starsContainer;
	private Button btnRate;
	private Dialog dialog;

	SteinbergerDialog(Activity activity, Context context, STEIN steinSettings, String source, Listener listener) {
		this.steinSettings = steinSettings;
		this.activity = activity;
		this.context = context;
		this.mSource = source;
		this.mListener = listener;

		init();
	}

	private void init() {
		// Theme_Translucent fills the window with a see-through background. Tapping outside is
		// disabled below, so only the buttons or the back key close the dialog.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.steinberger_dialog);
        dialog.setCanceledOnTouchOutside(false);

		btnContainer = dialog.findViewById( R.id.btnContainer );
		starsContainer = dialog.findViewById( R.id.starsContainer );
		btnClose = (ImageButton)dialog.findViewById( R.id.btnClose );
		btnRate = (Button)dialog.findViewById(R.id.btnRate);
		LinearLayout chat = (LinearLayout) dialog.findViewById( R.id.chat );
		chatView = new SteinbergerChatController( activity, chat );
		chatView.setListener( this );

		// Shared by both analytics events, so each one is tagged with the source under the key
		// value.
		final Map<String, String> map = new HashMap<>();
		map.put("value", mSource);

		btnClose.setOnClickListener(view -> {
			UGBaseApplication.getInstance().mAnalyticsEventsCreator.logEvent("Banner Rating Close", map);
			dismiss();
		});
		btnRate.setOnClickListener(view -> {
			// onComplete fires whether the review task succeeds or fails, so the Listener hears a
			// rate click either way. The analytics event below is logged right away, before the
			// task ends.
			AppUtils.showInAppRate(activity, context, new OnCompleteListener() {
				@Override
				public void onComplete(Task task) {
					onRateComplete();
				}
			});

			UGBaseApplication.getInstance().mAnalyticsEventsCreator.logEvent("Banner Rating Rate Click", map);
		});
		// Routes dismissals not started here, such as the back key, through dismiss() so the
		// Listener is still told.
		dialog.setOnDismissListener(dialog1 -> dismiss());

		// The buttons and stars stay hidden until the chat finishes drawing.
		enableButtons(false);
		starsContainer.setVisibility(View.INVISIBLE);
	}

	final void onRateComplete() {
		rateClick();
		dismiss();
	}

	private void rateClick() {
		if (mListener != null) {
			mListener.onRateClick(mSource);
		}
	}

    private void dismiss() {
        // Nulling dialog turns any later call into a no-op, so repeated dismiss paths notify the
        // Listener at most once.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;

            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    }

	private void setUpChat() {

		enableButtons( false );
		if( steinSettings == STEIN.THANKS ) {

			btnRate.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			
			chatView.addNewMessage( new Message(getString( R.string.stein_thanks_message_new_1 ), Message.MESSAGE_STEINBERGER, true ) );
			chatView.addNewMessage( new Message( getString( R.string.stein_thanks_message_new_2 ), Message.MESSAGE_STEINBERGER, false ) );
			
		} else if( steinSettings == STEIN.USER_VOICE ) {
			
			// USER_VOICE hides the rate button, and enableButtons never touches btnRate, so this
			// choice survives the draw callbacks.
			btnRate.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			
			chatView.addNewMessage( new Message(getString( R.string.stein_message_1 ), Message.MESSAGE_STEINBERGER, false ) );
			chatView.addNewMessage( new Message( getString( R.string.stein_message_2 ), Message.MESSAGE_STEINBERGER, false ) );
		} else {
			
			// STEIN defines only USER_VOICE and THANKS, so this branch runs only when
			// steinSettings is null.
			btnRate.setVisibility( View.VISIBLE );
			btnClose.setVisibility( View.VISIBLE );
			
			chatView.addNewMessage( new Message(getString( R.string.stein_thanks_xmas_message_1 ), Message.MESSAGE_STEINBERGER, false ) );
			chatView.addNewMessage( new Message( getString( R.string.stein_thanks_xmas_message_2 ), Message.MESSAGE_STEINBERGER, false ) );
		}
		// Draws synchronously, so onDrawFinished has already re-enabled the buttons when this
		// returns.
		chatView.drawChat( false );

	}
	
	@Override
	public void onDrawStart() {
		enableButtons( false );
	}

	@Override
	public void onDrawFinished() {
		enableButtons( true );
	}
	
	private void enableButtons( boolean enable ) {
		btnContainer.setVisibility( enable ? View.VISIBLE : View.INVISIBLE );
		starsContainer.setVisibility( enable ? View.VISIBLE : View.INVISIBLE );
		btnClose.setVisibility( enable ? View.VISIBLE : View.INVISIBLE );  
	}
	
	private String getString( int res ) {
		return context.getResources().getString( res );
	}

	public void show() {
		dialog.show();
		setUpChat();
	}

	public enum STEIN {
		USER_VOICE, THANKS;
	}

	public interface Listener {
		public void onDismiss();
		public void onRateClick(String source);
	}
}
