/*
 * Keeps a child view placed beside, or aligned with, one sibling chosen by id inside a
 * CoordinatorLayout. The constructor reads the dependency id, axis and placement from XML
 * attributes. layoutDependsOn picks the sibling to watch, and onDependentViewChanged moves the
 * child each time that sibling changes. For some placements, alignX or alignY also keep the
 * child's first-seen gap on the other axis.
 */
package com.meltezo.widget.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bikan.novel.R;

/**
 * 相互依赖关系
 */
public class DependenceBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * 依赖哪个视图
     */
    private int dependenceId;

    /**
     * 3、4 为垂直方向，其余为水平方向
     */
    private int scrollOrientation;

    /**
     * 相对依赖视图的位置：
     * 1 左侧，2 右侧，3 上方，4 下方，5 左对齐，6 右对齐，7 顶部对齐，8 底部对齐，9 仅跟随偏移
     */
    private int relativeTo;

    /**
     * Gap to the dependency along the follow axis, captured on the first change. null means not
     * captured yet, and alignX and alignY share this one field.
     */
    private Integer offset;

    /**
     * Defaults are no dependency id, vertical axis 3 and placement 1 (left). With no id,
     * layoutDependsOn is false for every sibling.
     */
    public DependenceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DependenceBehavior);
        dependenceId = typedArray.getResourceId(R.styleable.DependenceBehavior_dependence_id, View.NO_ID);
        scrollOrientation = typedArray.getInt(R.styleable.DependenceBehavior_dependence_scroll_orientation, 3);
        relativeTo = typedArray.getInt(R.styleable.DependenceBehavior_relative_to_dependence, 1);
        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // A view without an id has View.NO_ID, the same -1 as an absent attribute.
        return dependenceId != View.NO_ID && dependenceId == dependency.getId();
    }

    /**
     * Captures the horizontal gap once, truncated to whole pixels, then keeps it. Example: a child
     * at x=120 and a dependency at x=100 give offset 20; a later dependency x of 60 puts the child
     * at 80.
     */
    private void alignX(View child, View dependency) {
        if (offset == null) {
            offset = (int) (child.getX() - dependency.getX());
        }
        child.setX(dependency.getX() + offset);
    }

    /**
     * Vertical counterpart of alignX. A child at y=300 and a dependency at y=250 give a gap of 50,
     * so a later dependency y of 200 puts the child at 250.
     */
    private void alignY(View child, View dependency) {
        if (offset == null) {
            offset = (int) (child.getY() - dependency.getY());
        }
        child.setY(dependency.getY() + offset);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Repeats the id test from layoutDependsOn; changes from any other view go to the default
        // behavior.
        if (dependency.getId() == dependenceId) {
            // On a vertical axis, placements that set x (1, 2, 5, 6) also follow vertical movement
            // through alignY, and 9 only follows. Placements 3, 4, 7 and 8 set y and leave x
            // alone.
            if (scrollOrientation == 4 || scrollOrientation == 3) {
                switch (relativeTo) {
                    case 1:
                        // Puts the child's right edge on the dependency's left edge: a dependency
                        // at x=200 and a child width of 50 give x=150.
                        child.setX(dependency.getX() - child.getWidth());
                        alignY(child, dependency);
                        break;
                    case 2:
                        child.setX(dependency.getX() + dependency.getWidth());
                        alignY(child, dependency);
                        break;
                    case 3:
                        child.setY(dependency.getY() - child.getHeight());
                        break;
                    case 4:
                        child.setY(dependency.getY() + dependency.getHeight());
                        break;
                    case 5:
                        child.setX(dependency.getX());
                        alignY(child, dependency);
                        break;
                    case 6:
                        // Aligns right edges: a dependency at x=100 with width 300 and a child of
                        // width 200 give 100 - (200 - 300) = 200, so both edges end at 300.
                        child.setX(dependency.getX() - (child.getWidth() - dependency.getWidth()));
                        alignY(child, dependency);
                        break;
                    case 7:
                        child.setY(dependency.getY());
                        break;
                    case 8:
                        child.setY(dependency.getY() - (child.getHeight() - dependency.getHeight()));
                        break;
                    case 9:
                        alignY(child, dependency);
                        break;
                }
            } else {
                // Mirror of the vertical branch: placements that set y (3, 4, 7, 8) also keep the
                // horizontal gap through alignX, and 1, 2, 5 and 6 set x only.
                switch (relativeTo) {
                    case 1:
                        child.setX(dependency.getX() - child.getWidth());
                        break;
                    case 2:
                        child.setX(dependency.getX() + dependency.getWidth());
                        break;
                    case 3:
                        child.setY(dependency.getY() - child.getHeight());
                        alignX(child, dependency);
                        break;
                    case 4:
                        child.setY(dependency.getY() + dependency.getHeight());
                        alignX(child, dependency);
                        break;
                    case 5:
                        child.setX(dependency.getX());
                        break;
                    case 6:
                        child.setX(dependency.getX() - (child.getWidth() - dependency.getWidth()));
                        break;
                    case 7:
                        child.setY(dependency.getY());
                        alignX(child, dependency);
                        break;
                    case 8:
                        child.setY(dependency.getY() - (child.getHeight() - dependency.getHeight()));
                        alignX(child, dependency);
                        break;
                    case 9:
                        alignX(child, dependency);
                        break;
                }
            }
            // True tells CoordinatorLayout that the child's position changed.
            return true;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
