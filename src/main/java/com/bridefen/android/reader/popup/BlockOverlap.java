/*
 * Decides whether a multi-page block uses one shared link that lies clear of the block. Every page
 * must carry exactly one link and no images, sections or figures, and every link must match the
 * first page's link in position and size. The first link's rectangle must then not intersect the
 * block's rectangle.
 */
package com.bridefen.android.reader.popup;

import android.graphics.Rect;

import com.bridefen.android.reader.model.Chapter;

public class BlockOverlap {
	
	// True when every page holds exactly one link with identical bounds and that link lies outside the block's area.
	public static boolean hasSharedLinkOutside(Chapter block) {
		// Stays false unless every check below passes.
		boolean flag = false;
		
		// A null block, or a block with fewer than two pages, returns false.
		if (block != null && block.getPages().size() > 1) {
			
			if (block.getPages().get(0).getLinks() != null 
					&& block.getPages().get(0).getLinks().size() == 1
					&& (block.getPages().get(0).getImages() == null || block.getPages().get(0).getImages().size() < 1)
					&& (block.getPages().get(0).getSections() == null || block.getPages().get(0).getSections().size() < 1)
					&& (block.getPages().get(0).getFigures() == null || block.getPages().get(0).getFigures().size() < 1)) {
			
				// Pages from the second on are compared with page 0 field by field; the first
				// mismatch breaks out with false.
				for (int i = 1; i < block.getPages().size(); i++) {
					if (block.getPages().get(i).getLinks() != null 
							&& block.getPages().get(i).getLinks().size() == 1
							&& (block.getPages().get(i).getImages() == null || block.getPages().get(i).getImages().size() < 1)
							&& (block.getPages().get(i).getSections() == null || block.getPages().get(i).getSections().size() < 1)
							&& (block.getPages().get(i).getFigures() == null || block.getPages().get(i).getFigures().size() < 1)
							&& block.getPages().get(i).getLinks().get(0).getOffsetX() == block.getPages().get(0).getLinks().get(0).getOffsetX()
							&& block.getPages().get(i).getLinks().get(0).getOffsetY() == block.getPages().get(0).getLinks().get(0).getOffsetY()
							&& block.getPages().get(i).getLinks().get(0).getWidth() == block.getPages().get(0).getLinks().get(0).getWidth()
							&& block.getPages().get(i).getLinks().get(0).getHeight() == block.getPages().get(0).getLinks().get(0).getHeight()) {
						
					} else {
						
						flag = false;
						break;
					}
					
					// flag becomes true only once the last page has passed; with three pages, for
					// example, i = 1 and i = 2 must both match.
					if (i == block.getPages().size() - 1) {
						
						flag = true;
					}
				}
				
				if (flag) {
					// The block and the first page's link each give offsetX, offsetY, width and
					// height; each Rect spans from its x, y to x + width, y + height, so a link at
					// (10, 20) sized 100×50 becomes Rect(10, 20, 110, 70).
					Rect[] rects = {new Rect(block.getOffsetX(), block.getOffsetY(), block.getOffsetX() + block.getWidth(), block.getOffsetY() + block.getHeight()), 
							new Rect(block.getPages().get(0).getLinks().get(0).getOffsetX(), block.getPages().get(0).getLinks().get(0).getOffsetY(), 
									block.getPages().get(0).getLinks().get(0).getOffsetX() + block.getPages().get(0).getLinks().get(0).getWidth(), block.getPages().get(0).getLinks().get(0).getOffsetY() + block.getPages().get(0).getLinks().get(0).getHeight())};
					
					// Rect.intersects needs strict overlap, so rectangles that only share an edge
					// count as outside: block (0,0,100,100) and link (100,0,150,50) give 100 <
					// 100, which is false, so flag is true.
					flag = !rects[0].intersects(rects[1].left, rects[1].top, rects[1].right, rects[1].bottom);
				}
			}
		}
		
		return flag;
	}


}
