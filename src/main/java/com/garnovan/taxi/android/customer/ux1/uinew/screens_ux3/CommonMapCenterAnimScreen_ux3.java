/*
 * Base screen that drives the map-centre marker through an address-change phase and slides the
 * screen's surrounding components out of view or back in. A subclass must call one of the
 * installIndicators variants after createView, because that stores the drawable ids and at once
 * forces a refresh of the current phase. Each setAddressChangePhase call first updates the marker
 * drawables and balloon animation through the helper, but only when the phase changes or a refresh
 * is forced. It then reduces the phase to moving or not moving and, on a change, plays the
 * component animation built by the subclass's prepareAnimatorSet.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux3.R;

public abstract class CommonMapCenterAnimScreen_ux3 extends AbstractUXScreen{
	private View panelNewMapCenterMarker;
	private View panelNewMapCenterAnimMarker;
	private View panelMapCenterBaloonBg;
	private ImageView imageViewPin;
	
	/**
	 * PHASE_ENTERING_SCREEN gets the same marker treatment as PHASE_RESOLVING_ADDRESS; only
	 * PHASE_SELECTING_ADDRESS moves components out.
	 */
	public final static int PHASE_SELECTING_ADDRESS = 3001;
	public final static int PHASE_RESOLVING_ADDRESS = 3002;
	public final static int PHASE_ADDRESS_RESOLVED = 3003; 
	public final static int PHASE_ENTERING_SCREEN = 3004; 
	/**
	 * Starts at 0, which matches no phase constant, so a forced refresh before any real phase
	 * hides both marker panels.
	 */
	private int lastAddressChangePhase;
	/**
	 * Starts at 0, so the first startAnimForAddressChangePhase call always plays a component
	 * animation.
	 */
	private int lastAnimMode;
	private AnimatorSet lastAnimationSet;
	private CommonMapCenterAnimHelper_ux3 animHelper;
	
	private int idPinImage;
	private int idStablePoint;
	private int idMovingPoint;
	private int idResolvingPoint;
	private int idMovingCenterCross;
	
	public CommonMapCenterAnimScreen_ux3(SingletonsHolder theSingletonsHolder, int layoutId){
		super(theSingletonsHolder, layoutId);
	}
	
	@Override
	protected void createView(){
		super.createView();
		panelNewMapCenterMarker = findById(R.id.panelNewMapCenterMarker);
		panelNewMapCenterAnimMarker = findById(R.id.panelNewMapCenterAnimMarker);
		panelMapCenterBaloonBg = findById(R.id.panelMapCenterBaloonBg);
		imageViewPin = (ImageView)findById(R.id.imageViewPin);
		// setAddressChangePhaseImpl uses these views and the helper, so no phase may be set before
		// this method has run.
		animHelper = new CommonMapCenterAnimHelper_ux3(singletonsHolder.activityContext, panelNewMapCenterAnimMarker);
	}
	
	protected void installIndicators(int aidPinImage, int aidStablePoint, int aidMovingPoint, int aidMovingCenterCross){
		idPinImage = aidPinImage;
		idStablePoint = aidStablePoint;
		idMovingPoint = aidMovingPoint;
		// The resolving indicator reuses the moving-point drawable; no separate drawable is passed
		// for it.
		idResolvingPoint = aidMovingPoint;
		idMovingCenterCross = aidMovingCenterCross;
		
		// The refresh is forced because the phase may be unchanged while the drawable ids have
		// just been replaced.
		setAddressChangePhase(lastAddressChangePhase, true);
	}
	
	
	protected void installIndicatorsForPointA(){
		installIndicators(R.drawable.icon_ux3_map_center_marker__point_a_pin, 
						  R.drawable.icon_ux3_map_center_marker__point_a_resolved_sel,
						  R.drawable.icon_ux3_map_center_marker__point_a_processing,
						  R.drawable.icon_ux3_map_center_marker__moving_center_cross);			
	}
	
	protected void installIndicatorsForPointB(){
		installIndicators(R.drawable.icon_ux3_map_center_marker__point_b_pin, 
						  R.drawable.icon_ux3_map_center_marker__point_b_resolved_sel,
						  R.drawable.icon_ux3_map_center_marker__point_b_processing,
						  R.drawable.icon_ux3_map_center_marker__moving_center_cross);			
	}
	
	protected void installIndicatorsForPointZ(){
		installIndicators(R.drawable.icon_ux3_map_center_marker__point_z_pin, 
						  R.drawable.icon_ux3_map_center_marker__point_z_resolved_sel,
						  R.drawable.icon_ux3_map_center_marker__point_z_processing,
						  R.drawable.icon_ux3_map_center_marker__moving_center_cross);			
	}
	/**
	 * A resolved address wins over map movement: (true, any) gives 3003, (false, true) gives 3001
	 * and (false, false) gives 3002.
	 */
	protected void setAddressChangePhaseFor(boolean isInfoOk, boolean isMapMoving){
		int addressChangePhase = 0;
		if(isInfoOk){
			addressChangePhase = PHASE_ADDRESS_RESOLVED;
		}else{
			if(isMapMoving){
				addressChangePhase = PHASE_SELECTING_ADDRESS;
			}else{
				addressChangePhase = PHASE_RESOLVING_ADDRESS;
			}
		}
		setAddressChangePhase(addressChangePhase);
	}
	
	protected void setAddressChangePhase(int addressChangePhase){
		setAddressChangePhase(addressChangePhase, false);
	}
	
	protected void setAddressChangePhase(int addressChangePhase, boolean forceRefresh){
		setAddressChangePhaseImpl(addressChangePhase, forceRefresh);
		startAnimForAddressChangePhase(addressChangePhase);
	}
	
	/**
	 * Without a phase change or a forced refresh, nothing here runs, so repeated syncs with the
	 * same phase leave the views and helper animation alone.
	 */
	private void setAddressChangePhaseImpl(int addressChangePhase, boolean forceRefresh){
		if(lastAddressChangePhase != addressChangePhase || forceRefresh){
			lastAddressChangePhase = addressChangePhase;
			
			// The pin drawable is the same in every phase, so it is set before the switch rather
			// than in each case.
			imageViewPin.setImageResource(idPinImage); //need to set into any case
			
			switch(addressChangePhase){
			case PHASE_SELECTING_ADDRESS:
				// Only while the map is moving is the centre cross shown and the balloon lifted;
				// every other phase hides the cross and resets the balloon.
				panelNewMapCenterMarker.setBackgroundResource(idMovingCenterCross);
				panelNewMapCenterMarker.setVisibility(View.VISIBLE);
				panelMapCenterBaloonBg.setBackgroundResource(idMovingPoint);
				panelNewMapCenterAnimMarker.setVisibility(View.VISIBLE);
				
				animHelper.doAnimMoveAway();
				break;
			case PHASE_RESOLVING_ADDRESS:
			case PHASE_ENTERING_SCREEN:
				panelNewMapCenterMarker.setVisibility(View.GONE);
				panelMapCenterBaloonBg.setBackgroundResource(idResolvingPoint);
				panelNewMapCenterAnimMarker.setVisibility(View.VISIBLE);
				
				animHelper.doAnimMoveReset();
				break;
			case PHASE_ADDRESS_RESOLVED:
				panelNewMapCenterMarker.setVisibility(View.GONE);
				panelMapCenterBaloonBg.setBackgroundResource(idStablePoint);
				panelNewMapCenterAnimMarker.setVisibility(View.VISIBLE);
				
				animHelper.doAnimMoveReset();
				break;
			// Reached for any unknown value, including the initial 0; it hides both markers and
			// does not touch the helper.
			default:
				panelNewMapCenterAnimMarker.setVisibility(View.GONE);
				panelNewMapCenterMarker.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Runs even when setAddressChangePhaseImpl skipped its work. Every phase except selecting
	 * becomes PHASE_RESOLVING_ADDRESS, so 3002, 3003 and 3004 all count as the same mode; only a
	 * switch between moving and not moving plays a 500 ms animation.
	 */
	protected void startAnimForAddressChangePhase(int addressChangePhase){
		int newAnimMode = addressChangePhase;
		if(newAnimMode != PHASE_SELECTING_ADDRESS){
			newAnimMode = PHASE_RESOLVING_ADDRESS;
		}
		if(lastAnimMode != newAnimMode){
			lastAnimMode = newAnimMode;
			if(lastAnimMode == PHASE_SELECTING_ADDRESS){
				doAnimMoveComponentsOutOfScreen();
			}else{
				doAnimMoveComponentsBackInScreen();
			}
		}
	}
	
	private void doAnimMoveComponentsOutOfScreen(){
		startAnimationSet(500, true);
	}
	
	private void doAnimMoveComponentsBackInScreen(){
		startAnimationSet(500, false);
	}
	
	/**
	 * Does not read or change lastAnimMode, so a later phase change still compares against the
	 * mode recorded before this reset.
	 */
	protected void doAnimResetComponents(){
		startAnimationSet(1, false);
	}
	
	/**
	 * The previous set is cancelled before the new one starts. A null return from
	 * prepareAnimatorSet is allowed and leaves nothing running.
	 */
	private void startAnimationSet(int durationMs, boolean isAnimOut) {
		if(lastAnimationSet != null){
			lastAnimationSet.cancel();
			lastAnimationSet = null;
		}
		
		lastAnimationSet = prepareAnimatorSet(durationMs, isAnimOut);
		
		if(lastAnimationSet != null){
			lastAnimationSet.start();
		}
	}

	/**
	 * Must build the animation for the subclass's own components; isAnimOut true means the map has
	 * started moving.
	 */
	protected abstract AnimatorSet prepareAnimatorSet(int durationMs, boolean isAnimOut);
}
