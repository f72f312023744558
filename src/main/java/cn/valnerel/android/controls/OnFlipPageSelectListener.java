package cn.valnerel.android.controls;

// 页面监听器
public abstract class OnFlipPageSelectListener
{
    // 页面选中
    protected abstract void onFlipPageSelect(int imgIndex);
}
