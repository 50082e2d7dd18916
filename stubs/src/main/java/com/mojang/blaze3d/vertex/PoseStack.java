// Stand-in for the game's PoseStack: a stack of 2D scale-and-translate transforms for GUI drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {1.0F, 1.0F, 0.0F, 0.0F});
    }

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        stack.pop();
    }

    /**
     * z is ignored, unlike the game's PoseStack, which scales its whole 3D pose.
     */
    public void scale(float x, float y, float z) {
        float[] pose = stack.peek();
        pose[0] *= x;
        pose[1] *= y;
    }

    public int transformX(float x) {
        float[] pose = stack.peek();
        return Math.round(x * pose[0] + pose[2]);
    }

    public int transformY(float y) {
        float[] pose = stack.peek();
        return Math.round(y * pose[1] + pose[3]);
    }

    public float scaleX() {
        return stack.peek()[0];
    }
}
