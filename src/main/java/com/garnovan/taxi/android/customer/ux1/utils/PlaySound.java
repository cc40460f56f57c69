/*
 * Plays short sounds from the app's assets, chosen either by the current order state or by a key,
 * and triggers a short vibration. statePlaingSound is a static map from state ids and keys to
 * asset paths. Each PlaySound construction clears and refills it, so the static lookups in
 * playSoundByKey find paths only after an instance has been created. Each playback uses its own
 * MediaPlayer, which releases itself when the sound ends.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.google.inject.Inject;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.model.Model;

import java.io.IOException;
import java.util.HashMap;

public class PlaySound {

	@Inject
	private Context ctx;
	
	@Inject
	private Model model;

	public static final String NEW_DRIVER_VOICE_MESSAGE = "NEW_DRIVER_VOICE_MESSAGE";

	public static HashMap<String, String> statePlaingSound = new HashMap<String, String>();
	
	public PlaySound() {
		// set up states with which we play a sound
		statePlaingSound.clear();
		statePlaingSound.put("TAXI_ORDER_DISPATCHING_MARKET", "sounds/state_change.mp3");
		statePlaingSound.put("TAXI_ORDER_DRIVING_TO_CLIENT", "sounds/state_change.mp3");
		statePlaingSound.put("TAXI_ORDER_ON_START", "sounds/state_change.mp3");
		statePlaingSound.put("TAXI_ORDER_TRAVELLING", "sounds/state_change.mp3");
		statePlaingSound.put(NEW_DRIVER_VOICE_MESSAGE, "sounds/state_change.mp3");
	}

	/** Play sound from asset folder. E.g "sounds/state_change.mp3" */
    public static void playSound(final String soundPath) {
    	// A developer switch silences every sound played through this method.
    	if (DevConstants.ignoreAudioAndVibrateNotifications) {
    		// do nothing
    		return;
    	}
    	AssetFileDescriptor afd = null;
    	MediaPlayer player = null;
    	try {
			afd = OmgApplication.getContext().getAssets().openFd(soundPath);
			player = new MediaPlayer();
    		// The offset and length select the asset's bytes within the descriptor rather than the
    		// whole file it points into.
    		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer mp) {
    				mp.release();
    			}
    		});
    		// On any failure before playback starts, the player is released at once, because its
    		// completion listener would never run.
    		player.prepare();
    		player.start();
    	} catch (Throwable x) {
    		L.warn("x in playSound [" + soundPath + "]", x);
    		if (player != null) {
    			player.release();
    		}
    	} finally {
    		// The descriptor is closed on both paths; MediaPlayer allows this once setDataSource
    		// has returned.
    		if (afd != null) {
    			try {
    				afd.close();
    			} catch (IOException e) {
    				L.warn("x closing sound asset [" + soundPath + "]", e);
    			}
    		}
    	}
    }
    
    public void playSoundByState() {
    	String currentState = model.getCurrentStateId();
    	// States with no entry in the map play nothing.
    	String soundPath = statePlaingSound.get(currentState);
    	if (soundPath != null) {
    		playSound(soundPath);
    	}
	}

    // arbitrary sounds, it can be new driver's voice message
    public static void playSoundByKey(final String key) {
    	String path = statePlaingSound.get(key);
    	// Blank paths are skipped as well as absent ones.
    	if ((path != null) && !path.trim().equals("")) {
    		playSound(path);
    	}
    }

	public static void vibrate() {
		Vibrator v = (Vibrator) OmgApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 300 milliseconds.
		v.vibrate(300);
	}

}
