// Stand-in for SmartRefreshLayout's header module (com.scwang.smartrefresh.header.MaterialHeader): the
// Material refresh header, here a plain strip in the first primary colour in the space the layout opens.
// The bezier wave setting is kept, nothing drawn. Only the members the project calls (and
// RefreshHeader's, which SmartRefreshLayout calls).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MaterialHeader extends View implements RefreshHeader {
    private boolean showBezierWave;

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    /**
     * Left empty, so no spinning progress circle appears, unlike the library's header.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout) {
    }

    @Override
    public void onFinish(RefreshLayout layout) {
    }
}
