/*
 * Supplies banner images to a slider: the count comes from the list passed in, and each slide
 * binds its BannerBean's image name and stretches it to fill the view.
 */
package com.renverio.frcrech;

import android.widget.ImageView;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class AdapterMainSlider extends SliderAdapter {

    private List<BannerBean> bannrList;

    public AdapterMainSlider(List<BannerBean> listSlide) {
        this.bannrList = listSlide;
    }

    @Override
    public int getItemCount() {
        return bannrList.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
    	// Binding and scaling are caught separately and printed so one bad slide does not stop the
    	// slider; a position outside the list falls to the outer handler.
    	try{
    		final BannerBean sggh=bannrList.get(position);
    			
    		try{
    			imageSlideViewHolder.bindImageSlide(sggh.getImageName());
    		}  catch (Exception e) {   
    			System.out.println("error bindImageSlide img=="+e);
    		}
    		    		
    		try{
    			imageSlideViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    		} catch (Exception e) {  
    			System.out.println("error scale img=="+e);
    		}
    	
    	} catch (Exception e1) {   
    		e1.printStackTrace();
    	}
    }
}
