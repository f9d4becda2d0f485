/*
 * Queues Message objects and renders them as inflated bubble views inside a LinearLayout. drawChat
 * notifies the listener and optionally clears the container. It then drains the queue front to
 * back through the mutual recursion of runLogic and drawMessage, all synchronously on the caller's
 * thread. onDrawFinished fires once the queue is empty. Drawn messages are removed from the queue,
 * so a second drawChat shows only messages added since the last one.
 */
package com.raldara.ugpro.ui.dialog.steinberger;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;

import java.util.ArrayList;
import java.util.List;

public class SteinbergerChatController {

	public SteinbergerChatController(Context context,
			LinearLayout container) {
		this.messages = new ArrayList<Message>();
		this.context = context;
		this.container = container;
		init();
	}
	
	private Context context;
	private LinearLayout container;
	private LayoutInflater inflanter;
	private List<Message> messages;
	private SteinbergChatListener listener;
	
	private void init() {
		inflanter = LayoutInflater.from( context );
	}
	
	/**
	 * Only enqueues the message; nothing appears until drawChat runs.
	 */
	public void addNewMessage( Message message ) {
		messages.add( message );
	}
	
	private void drawMessage( Message message ) {
		View layout;
		if( message.getType() == Message.MESSAGE_STEINBERGER ) {
			layout = inflanter.inflate( R.layout.steinberger_message_gray, null, false);
		} else {
			layout = inflanter.inflate( R.layout.steinberger_message_blue, null, false);
		}
		TextView txt = (TextView)layout.findViewById( R.id.text );
		txt.setText( ". . ." );
		container.addView( layout );
		txt.setText( message.getMessage() );
		if( message.isHeader() ) {
			txt.setTypeface( Typeface.DEFAULT, Typeface.BOLD );
			txt.setTextSize( 22 );
		}
		// Recurses into the next queued message, so the call depth grows by one per queued message
		// until the queue is empty.
		runLogic();
	}

	/**
	 * With append false, earlier bubbles are removed before the queued ones are added; with true,
	 * new bubbles go below the existing ones.
	 */
	private void drawMessages( boolean append ) {
		if( !append ) {
			container.removeAllViews();
		}
		runLogic();
	}
	
	private void runLogic() {
		if( messages.size() > 0 ) {
			Message message = messages.get( 0 ); 
			messages.remove( 0 );
			drawMessage( message );
		} else {
			if( listener != null ) {
				listener.onDrawFinished();
			}
		}
	}
	
	public void drawChat( boolean append ) {
		if( listener != null ) {
			listener.onDrawStart();
		}
		drawMessages( append );
	}
	
	public interface SteinbergChatListener {
		public void onDrawStart();
		public void onDrawFinished();
	}
	
	public void setListener( SteinbergChatListener listener ) {
		this.listener = listener;
	}
	
}
