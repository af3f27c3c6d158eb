package com.cysaro.opensource.view.bannerview;

import android.support.v4.view.ViewPager;

/**
 * 这是一个Pager指示器的接口。客户端可以实现这个接口，通过自定义View来指示ViewPager的当前页面
 * <p/>
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
   /*
    *绑定ViewPager和自定义指示器
    */
   void setViewPager(ViewPager view);

   /**
    * 绑定ViewPager和自定义指示器，并指定开始的页面索引值
    */
   void setViewPager(ViewPager view, int initialPosition);

   /**
    *  设置ViewPager当前的页面
    */
   void setCurrentItem(int item);

   /**
    * 设置一个页面改变监听器*
    */
   void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

   //通知指示器数据已改变
   void notifyDataSetChanged();
}
