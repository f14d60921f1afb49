package unnamed;

/** A view whose light band moves with gradientX, once its size is known (isSetUp). */
public interface ShimmerView {
    boolean isSetUp();

    void setAnimationSetupCallback(ShimmerSetupCallback callback);

    float getGradientX();

    void setGradientX(float gradientX);
}
