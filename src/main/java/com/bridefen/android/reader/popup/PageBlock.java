/*
 * Builds and tears down the views of one chapter page on an AbsoluteLayout, driven by its owning
 * SwipeGestureHandler. show builds only the page whose order matches the handler's current index.
 * update runs after each switch: it rebuilds that page and clears the one that matches the
 * previous index. A build first clears earlier child views and registers a timestamped Catalog
 * with a Reader context. It then creates one layout item per image, link and figure, and starts
 * each section's audio. The child list is the only record of what was added, so removeFrom reaches
 * only views created through build.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Catalog;
import com.bridefen.android.reader.model.Figure;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.reader.model.Page;
import com.bridefen.android.reader.model.Section;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a chapter shown inside a SwipeGestureHandler. Its images, links, figures and section
 * audio are built only while its order equals the handler's current index.
 */
public class PageBlock extends ViewItem {
	public Catalog frame;
	/**
	 * Created on the first build and kept afterwards. Every shown child is appended to it, and
	 * removeFrom walks it to detach their views.
	 */
	private List children = null;
	private Page data;
	private SwipeGestureHandler owner;

	public PageBlock(Page info, SwipeGestureHandler handler) {
		this.data = info;
		this.owner = handler;
	}

	private void build(Context ctx, AbsoluteLayout layout, ItemData position,
			HotspotInfo extra) {
		// Earlier views are cleared first, so rebuilding the same page does not stack a second
		// copy on the layout.
		removeFrom(layout);
		this.frame = null;
		this.frame = new Catalog();
		this.frame.setRoot(owner.getInfo());
		// The property is keyed by the current index, for example "3", and its value is the build
		// time in milliseconds.
		this.frame.putProperty(
				String.valueOf(owner.getCurrentIndex()),
				String.valueOf(System.currentTimeMillis()));
		Reader reader = null;
		if (ctx instanceof Reader) {
			reader = (Reader) ctx;
			// Only a Reader context gets the new Catalog queued. With any other context the frame
			// is built but not handed on, and the section audio below is skipped too, because
			// reader stays null.
			reader.pendingUpdates.add(this.frame);
		}

		if (this.children == null)
			this.children = new ArrayList();
		if ((this.data.getImages() != null)
				&& (this.data.getImages().size() > 0)) {
			Iterator imageListIterator = this.data.getImages().iterator();
			while (imageListIterator.hasNext()) {
				Image imageInfo = (Image) imageListIterator.next();
				TextLayoutItem image = new TextLayoutItem(imageInfo);
				image.show(ctx, layout, position, extra);
				// Only images get the push-right-in animation; links and figures below appear
				// without one.
				image.applyAnimation(AnimationUtils.loadAnimation(ctx,
						R.anim.push_right_in));
				children.add(image);
			}
		}

		if ((this.data.getLinks() != null) && (this.data.getLinks().size() > 0)) {
			Iterator linkIterator = this.data.getLinks().iterator();
			while (linkIterator.hasNext()) {
				Hyperlink hyperlink = (Hyperlink) linkIterator.next();
				// Links are wrapped in ImageLayoutItem and figures in VideoLayoutItem. Every item
				// gets the same position and extra as the page itself.
				ImageLayoutItem image = new ImageLayoutItem(hyperlink);
				image.show(ctx, layout, position, extra);
				children.add(image);
			}
		}
		if ((this.data.getFigures() != null)
				&& (this.data.getFigures().size() > 0)) {
			Iterator figureListIterator = this.data.getFigures().iterator();
			while (figureListIterator.hasNext()) {
				Figure figure = (Figure) figureListIterator.next();

				VideoLayoutItem video = new VideoLayoutItem(figure);
				video.show(ctx, layout, position, extra);
				children.add(video);
			}
		}

		// Prepare the audio of each section, fetching it to the temp folder first when needed
		if ((reader != null) && (this.data.getSections() != null)
				&& (this.data.getSections().size() > 0)) {
			Iterator sectionIterator = this.data.getSections().iterator();
			while (sectionIterator.hasNext()) {
				Section section = (Section) sectionIterator.next();

				// The shared player is stopped and the timer reset before each section's file is
				// started, and the section's info is handed to the timer when present.
				Reader.mediaController.stop();
				reader.elementPlayer.stop();

				if (section.getInfo() != null) {
					reader.elementPlayer.setInfo(section.getInfo());
				}

				try {
					// Mode and type choose the source. Type 1, in either mode, copies the file
					// into tempDir through FileDownloader when it is not there yet and plays it
					// from there. Otherwise, mode 1 plays from position's folder and any other
					// mode opens the file as an asset.
					if (position.getMode() == 1) {
						if (position.getType() == 1) {
							// The copy is skipped when the file already exists in tempDir, so a
							// later build reuses the earlier copy.
							if (!new File(BookOpener.tempDir
									+ section.getSrc()).exists()) {

								FileDownloader.saveToFile(owner.getContext(),
										position.getMode(), position
												.getFileName(), position
												.getFolder()
												+ section.getSrc(),
										BookOpener.tempDir
												+ section.getSrc());

							}
							reader.elementPlayer.playFile(BookOpener.tempDir,
									section.getSrc(), section.getRepeat());
						} else {
							reader.elementPlayer.playFile(position.getFolder(),
									section.getSrc(), section.getRepeat());
						}
					} else {
						if (position.getType() == 1) {

							if (!new File(BookOpener.tempDir
									+ section.getSrc()).exists()) {

								FileDownloader.saveToFile(owner.getContext(),
										position.getMode(), position
												.getFileName(), position
												.getFolder()
												+ section.getSrc(),
										BookOpener.tempDir
												+ section.getSrc());

							}

							reader.elementPlayer.playFile(BookOpener.tempDir,
									section.getSrc(), section.getRepeat());
						} else {
							reader.elementPlayer.playAsset(
									reader.openAssetFd(section.getSrc()),
									section.getRepeat());
						}
					}

				} catch (IllegalArgumentException e) {
					// A failure on one section is printed and the loop moves on to the next
					// section. Other exception types are not caught here.
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the page whose order equals the handler's current index is built. This always returns
	 * true.
	 */
	public boolean show(Context ctx, AbsoluteLayout layout, ItemData position,
			HotspotInfo extra) {
		if (this.data.getOrder() == this.owner.getCurrentIndex()) {
			build(ctx, layout, position, extra);
		}
		return true;
	}

	public Page getData() {
		return this.data;
	}

	public void update(Context ctx, AbsoluteLayout layout, ItemData position,
			HotspotInfo extra) {
		// The current page is rebuilt and the page just left loses its views. Every other page is
		// left alone.
		if (this.data.getOrder() == this.owner.getCurrentIndex()) {
			build(ctx, layout, position, extra);
		} else {
			if (this.data.getOrder() == this.owner.getPreviousIndex()) {
				removeFrom(layout);
			}
		}
	}

	public void removeFrom(AbsoluteLayout layout) {
		// This is null until the first build, so removing a page that was never built does
		// nothing.
		if (this.children != null) {
			Iterator childIterator = this.children.iterator();
			while (childIterator.hasNext()) {
				ViewItem child = (ViewItem) childIterator.next();
				child.removeViews(layout);
			}
		}
	}

}
