package com.meltezo.novel.common_business.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

/**
 * 仿真翻页
 * The page is folded along the perpendicular bisector of the touch point and the turned corner:
 * the part on the corner's side is lifted off (showing the page below, with a shadow at the fold)
 * and its mirror image lies on the page as the back of the paper. A forward turn curls the current
 * page away from the right edge; a backward turn curls the previous page back over it.
 */
public class SimulationPageTurn extends PageTurnAnimation {

    private static final int DURATION = 400;

    private float cornerY;
    private final float[] xs, ys;
    private final Matrix mirror = new Matrix();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // unit normal of the fold line, pointing to the corner, and the fold's midpoint
    private float nx, ny, mx, my;

    public SimulationPageTurn(int screenWidth, int screenHeight, View view, PageAnimationListener listener) {
        super(screenWidth, screenHeight, view, listener);
        xs = new float[]{0, screenWidth, screenWidth, 0};
        ys = new float[]{0, 0, screenHeight, screenHeight};
        // the back of the page: grey, its print showing through faintly
        backPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0.3f, 0, 0, 0, 150, 0, 0.3f, 0, 0, 150, 0, 0, 0.3f, 0, 150, 0, 0, 0, 1, 0})));
    }

    @Override
    public void setTouchDown(float mTouchX, float mTouchY) {
        super.setTouchDown(mTouchX, mTouchY);
        // a touch in the upper half lifts the top corner, otherwise the bottom one
        cornerY = mTouchY < screenHeight / 2 ? 0 : screenHeight;
    }

    private float cornerY() {
        return direction == Direction.PRE ? screenHeight : cornerY;
    }

    private float side(float x, float y) {
        return (x - mx) * nx + (y - my) * ny;
    }

    /**
     * The page's part on one side of the fold (sign 1: the corner's side), mirrored over the fold
     * when asked.
     */
    private Path pagePart(float sign, boolean mirrored) {
        Path path = new Path();
        int n = 0;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float f1 = sign * side(xs[i], ys[i]), f2 = sign * side(xs[j], ys[j]);
            if (f1 >= 0) {
                addPoint(path, xs[i], ys[i], mirrored, n++);
            }
            if (f1 * f2 < 0) {
                float t = f1 / (f1 - f2);
                addPoint(path, xs[i] + t * (xs[j] - xs[i]), ys[i] + t * (ys[j] - ys[i]), mirrored, n++);
            }
        }
        path.close();
        return path;
    }

    private void addPoint(Path path, float x, float y, boolean mirrored, int n) {
        if (mirrored) {
            float d = 2 * side(x, y);
            x -= d * nx;
            y -= d * ny;
        }
        if (n == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        Bitmap page = direction == Direction.PRE ? nextBitmap : currentBitmap;
        if (page == null) return;
        float cx = screenWidth, cy = cornerY();
        float ax = touchX, ay = direction == Direction.PRE ? cy : touchY;
        float vx = cx - ax, vy = cy - ay;
        float len = (float) Math.sqrt(vx * vx + vy * vy);
        if (len < 1) {
            canvas.drawBitmap(page, 0, 0, null);
            return;
        }
        nx = vx / len;
        ny = vy / len;
        mx = (ax + cx) / 2;
        my = (ay + cy) / 2;

        // the flat part of the turning page
        canvas.save();
        canvas.clipPath(pagePart(-1, false));
        canvas.drawBitmap(page, 0, 0, null);
        canvas.restore();

        // the lifted page's shadow on the page below
        shadowPaint.setShader(new LinearGradient(mx, my, mx + vx * 0.15f, my + vy * 0.15f,
                0x66000000, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPath(pagePart(1, false), shadowPaint);

        // the back of the page, the lifted part mirrored over the fold
        float k = 2 * (nx * mx + ny * my);
        mirror.setValues(new float[]{1 - 2 * nx * nx, -2 * nx * ny, k * nx,
                -2 * nx * ny, 1 - 2 * ny * ny, k * ny, 0, 0, 1});
        canvas.save();
        canvas.clipPath(pagePart(1, true));
        canvas.concat(mirror);
        canvas.drawBitmap(page, 0, 0, backPaint);
        canvas.restore();
    }

    /**
     * Settles from the release point: a committed forward turn (or a cancelled backward one) runs
     * the touch point past the left edge so the page is gone; otherwise it runs back to the corner
     * so the page lies flat.
     */
    @Override
    public void startAnimation() {
        super.startAnimation();
        boolean flat = direction == Direction.PRE ? !isCancel : isCancel;
        int endX = flat ? screenWidth : -screenWidth;
        scroller.startScroll((int) touchX, (int) touchY, endX - (int) touchX, (int) cornerY() - (int) touchY, DURATION);
    }
}
