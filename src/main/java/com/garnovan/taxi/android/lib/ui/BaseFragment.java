/*
 * Base class for screen sections that inflate a layout resource lazily and place it in a host
 * container. showView inflates on first use, adds the view to the host if it has no parent yet,
 * and makes it visible. teardown only hides the view and keeps it inflated and attached.
 * isVisible(state) checks a whitelist of state names, or a blacklist when forceAllVissable is set.
 */
package com.garnovan.taxi.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.core.lib.utils.L;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragment implements IFragment {

    protected Context ctx;
    protected int viewID;
    protected ViewGroup host;
    protected View view;
    protected View viewExNavigation;
    protected Set<String> visibleStates = new HashSet<String>();
    protected Set<String> invisibleStates = new HashSet<String>();       // only used with forceAllVissable
    protected boolean forceAllVissable = false;
    /**
     * Records what showView or teardown last set, so that isVisible can log when the real view
     * visibility has drifted from it.
     */
    protected boolean internalCheckIsVisible;

    public BaseFragment(Context actx, int aviewID) {
        this.ctx = actx;
        this.viewID = aviewID;
        if (ctx == null)
            L.log("new BaseFragment - (ctx == null)", new Throwable());
    }

    @Override
    public void showView() {
        if (view == null)
            this.createView();
        // The host must already have been supplied through setHost.
        if (view.getParent() == null)
            this.host.addView(view);
        this.view.setVisibility(View.VISIBLE);
        internalCheckIsVisible = true;
    }

    @Override
    public void teardown() {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
            internalCheckIsVisible = false;
        }
    }

    @Override
    public void refresh() {
        // nothing to do here
    }

    @Override
    public void setHost(ViewGroup host) {
        this.host = host;
    }

    @Override
    public ViewGroup getHost() {
        return this.host;
    }

    /**
     * May run only once per instance; the view is created GONE, so showView alone decides when it
     * appears. Because it is inflated without a root, layout params are set explicitly to fill the
     * host. Any failure is logged and rethrown as a RuntimeException.
     */
    protected void createView() {
        if (view != null) {
            throw new RuntimeException("(view != null) in BaseFragment.createView");
        }

        try {
            this.view = LayoutInflater.from(ctx).inflate(viewID, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setVisibility(View.GONE);
        } catch (Throwable x) {
            L.warn("x in BaseFragment.createView", x);
            throw new RuntimeException("x in BaseFragment.createView");
        }
    }

    /**
     * Returns null rather than failing when the view has not been created yet.
     */
    protected View findViewById(int id) {
        View res = null;
        if ((res == null) && (this.view != null))
            res = this.view.findViewById(id);
        return (res);
    }

    protected <T extends View> T findById(int id) {
        // Unchecked cast, and the view must already exist; a wrong T surfaces as a
        // ClassCastException where the caller assigns the result.
        return ((T) this.view.findViewById(id));
    }


    @Override
    public boolean isVisible(){
        boolean res = false;
        if (this.view != null)
            res = (view.getVisibility() == View.VISIBLE);
        if (res != internalCheckIsVisible)
            L.warn("(res != internalCheckIsVisible) (" + res + " / " + internalCheckIsVisible + "), this: " + this);
        return (res);
    }

    @Override
    public boolean isVisible(String state){
        // With forceAllVissable false and visibleStates {"A"}, "A" gives true and "B" false; with
        // it true and invisibleStates {"A"}, "A" gives false and every other state true.
        return ((forceAllVissable) ? !invisibleStates.contains(state) : visibleStates.contains(state));
    }

}
