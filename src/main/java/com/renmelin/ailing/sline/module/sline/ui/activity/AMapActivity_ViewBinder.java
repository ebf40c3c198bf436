/*
 * ButterKnife binding for AMapActivity: bind returns an InnerUnbinder, whose constructor looks up
 * the required view with id route_map as a MapView and assigns it to mMapView. unbind sets that
 * field and its own target to null, and a second unbind throws IllegalStateException.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps2d.MapView;
import com.renmelin.ailing.sline.R;

public class AMapActivity_ViewBinder<T extends AMapActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AMapActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mMapView = finder.findRequiredViewAsType(source, R.id.route_map, "field 'mMapView'", MapView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mMapView = null;

            this.target = null;
        }
    }
}
