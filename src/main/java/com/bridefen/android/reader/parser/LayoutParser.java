/*
 * Builds a Volume model from layout XML as a SAX handler, taking every value from element
 * attributes and none from text content. startElement creates the object for each known tag and
 * fills it from its attributes; endElement hands a finished object to its container: the open Page
 * if there is one, otherwise the Volume, with Pages going to the open Chapter and Chapters to the
 * Volume. The fields hold the currently open object of each kind between the two callbacks. A
 * pending vcad Info is attached to whichever of those objects closes next.
 */
package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.model.Caption;
import com.bridefen.android.reader.model.Chapter;
import com.bridefen.android.reader.model.Figure;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.reader.model.Info;
import com.bridefen.android.reader.model.InputControl;
import com.bridefen.android.reader.model.Manifest;
import com.bridefen.android.reader.model.Page;
import com.bridefen.android.reader.model.Section;
import com.bridefen.android.reader.model.Settings;
import com.bridefen.android.reader.model.Viewport;
import com.bridefen.android.reader.model.Volume;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LayoutParser extends DefaultHandler
{

	/**
	 * The Chapter opened by the latest elements_group tag; it receives each closing Page and is
	 * itself added to the Volume when its tag closes.
	 */
	public Chapter elementsGroup = null;
	/**
	 * The Page opened by the latest group tag; while it is non-null, closing audio, img, text and
	 * video elements are added to it instead of to the Volume.
	 */
	public Page group = null;
	public Image text;
	public Viewport bg_img;
	/**
	 * Info from a vcad tag, held until the next closing element in endElement claims it; if no
	 * such element closes first, a later vcad tag reuses and overwrites this object.
	 */
	public Info vcad;
	/**
	 * Counts every text element opened during the parse and is never reset.
	 */
	public int count = 0;
	public int level = 0;
	/**
	 * The root result, created on the first startElement and never cleared, so a second parse with
	 * the same handler appends to the same Volume.
	 */
	public Volume resource = null;
	public InputControl input = null;
	public Settings focus = null;
	public Section audio = null;
	public Figure video = null;
	public Caption param = null;
	public Manifest body = null;
	public Hyperlink img;

	public LayoutParser()
	{
	}

	// =================================
	// Catch Whitespace and elements between
	// =================================
	public void characters(char[] ch, int start, int length) 
	{
		
	}

	// =================================
	// Beginning of doc
	// =================================
	public void startDocument() 
	{
	
	}

	// =================================
	// End of the document
	// =================================
	public void endDocument() 
	{
	
	}

	/**
	 * Namespace prefixes are ignored; elements are matched by bare name only.
	 */
	public void startPrefixMapping(String prefix, String uri)
	{

	}

	// =================================
	// Catch opening tags
	// =================================
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) 
	{

		// Created lazily so that the input branch and every endElement branch can add to it
		// without a null check.
		if (resource == null)
		{
			resource = new Volume();

		}
		// Some parsers leave the local name empty, so the qualified name is used instead.
		String eName = lName; // element name
		if (eName == null || "".equals(eName))
			eName = qName;

		// An existing Viewport is reused rather than replaced; endElement clears the field, so
		// each bg_img normally starts fresh.
		if (eName.equals("bg_img"))
		{
		
			if (bg_img == null)
			{
				bg_img = new Viewport();
			}
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("src"))
				{
					bg_img.setSrc(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("width"))
				{
					// Integer.parseInt throws NumberFormatException on a non-numeric value such as
					// "12px", and that exception propagates out of startElement.
					bg_img.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("height"))
				{
					bg_img.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("x"))
				{
					bg_img.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("y"))
				{
					bg_img.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}

			}
		}
		// A fresh Section is made on each audio tag, replacing any earlier one not yet handed off.
		if (eName.equals("audio"))
		{
		
			audio = new Section();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("src"))
				{
					audio.setSrc(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("repeat"))
				{
					audio.setRepeat(Integer.parseInt(attrs.getValue(i)));
				}
			}
		}

		// The else-if chain tests each attribute name until one matches; the names are distinct,
		// so each attribute sets at most one property.
		if (eName.equals("focus"))
		{
			
			focus = new Settings();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("x"))
				{
					focus.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("y"))
				{
					focus.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("width"))
				{
					focus.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("height"))
				{
					focus.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("sign_x"))
				{
					focus.setSignX(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("sign_y"))
				{
					focus.setSignY(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("destination"))
				{
					focus.setDestination(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("type"))
				{
					focus.setType(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("destination_area_x"))
				{
					focus.setAreaX(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("destination_area_y"))
				{
					focus.setAreaY(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("destination_area_width"))
				{
					focus.setAreaWidth(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("destination_area_height"))
				{
					focus.setAreaHeight(Integer.parseInt(attrs.getValue(i)));
				}
			}
		}
		// Each img tag builds a new Hyperlink; rotation_angle and view_point are stored as strings
		// without parsing.
		if (eName.equals("img"))
		{
			
			img = new Hyperlink();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				System.out.println(attrs.getLocalName(i));
				if (attrs.getLocalName(i).equals("x"))
				{
				
					img.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("y"))
				{
					img.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("width"))
				{
					img.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("height"))
				{
					img.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("src"))
				{
					img.setSrc(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("action_type"))
				{
					img.setActionType(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("float_area_x"))
				{
					img.setFloatAreaX(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("float_area_y"))
				{
					img.setFloatAreaY(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("float_area_width"))
				{
					img.setFloatAreaWidth(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("float_area_height"))
				{
					img.setFloatAreaHeight(Integer.parseInt(attrs.getValue(i)));
				}
				else if (attrs.getLocalName(i).equals("type"))
				{
					img.setType(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("rotation_angle"))
				{
					img.setRotationAngle(attrs.getValue(i));
				}
				else if (attrs.getLocalName(i).equals("view_point"))
				{
					img.setViewPoint(attrs.getValue(i));
				}
			}
		}
		// Builds an Image, not a Hyperlink; the text, colours and type are all carried in
		// attributes.
		if (eName.equals("text"))
		{
			
			text = new Image();
			count++;
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("x"))
				{
					text.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("y"))
				{
					text.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("width"))
				{
					text.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("height"))
				{
					text.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("content"))
				{
					text.setContent(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("font_color"))
				{
					text.setFontColor(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("font_size"))
				{
					text.setFontSize(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("bg_color"))
				{
					text.setBackgroundColor(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("type"))
				{
					text.setType(attrs.getValue(i));
				}

			}
		}
		// Like bg_img, an existing Figure is reused if one has not yet been handed off.
		if (eName.equals("video"))
		{
		
			if (video == null)
			{
				video = new Figure();
			}
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("x"))
				{
					video.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("y"))
				{
					video.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("width"))
				{
					video.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("height"))
				{
					video.setHeight(Integer.parseInt(attrs.getValue(i)));
				}

			}
		}
		// A Caption is attached to its Figure as soon as it opens, not when it closes, which is
		// why endElement has no param branch.
		if (eName.equals("param"))
		{
		
			param = new Caption();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("name"))
				{
					param.setName(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("value"))
				{
					param.setValue(attrs.getValue(i));
				}

			}

			// When no video is open, the Caption stays only in the field and is replaced by the
			// next param tag.
			if (video != null)
			{
				video.addCaption(param);

			}
		}
		// Added to the Volume immediately, so input controls never belong to a Page or a Chapter.
		if (eName.equals("input"))
		{
			
			input = new InputControl();
			// Only the first attribute is checked. With no attributes, getLocalName(0) returns
			// null under SAX, the equals test fails, and the type is left unset.
			if ("type".equals(attrs.getLocalName(0)))
			{
				input.setType(attrs.getValue(0));
			}
			resource.addInputControl(input);
		}
		// The Manifest is kept only in this field and never added to the Volume; a second body tag
		// reuses it and overwrites its text.
		if (eName.equals("body"))
		{
			
			if (body == null)
			{
				body = new Manifest();
			}
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("text"))
				{
					body.setText(attrs.getValue(i));
				}

			}

		}
		// Opening a new elements_group discards any Chapter still held, so a nested elements_group
		// replaces the outer one.
		if (eName.equals("elements_group"))
		{
			
			elementsGroup = null;
			elementsGroup = new Chapter();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("switch_method"))
				{
					elementsGroup.setSwitchMethod(attrs.getValue(i));

				}
				if (attrs.getLocalName(i).equals("click_select_type"))
				{
					elementsGroup.setClickSelectType(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("slip_action"))
				{
					elementsGroup.setSlipAction(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("set_type"))
				{
					// The set_type attribute is stored through setCover.
					elementsGroup.setCover(attrs.getValue(i));
				}

				if (attrs.getLocalName(i).equals("x"))
				{
					elementsGroup.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("y"))
				{
					elementsGroup.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("width"))
				{
					elementsGroup.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("height"))
				{
					elementsGroup.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
			}
		}
		// Replacing the Page here means media that follow go to the new Page until its closing tag
		// clears the field.
		if (eName.equals("group"))
		{
		
			group = null;
			group = new Page();
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("order"))
				{
					group.setOrder(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("x"))
				{
					group.setOffsetX(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("y"))
				{
					group.setOffsetY(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("width"))
				{
					group.setWidth(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("height"))
				{

					group.setHeight(Integer.parseInt(attrs.getValue(i)));
				}
				if (attrs.getLocalName(i).equals("src_img_selected"))
				{
					group.setSelectedImage(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("src_img_deselected"))
				{

					group.setDeselectedImage(attrs.getValue(i));
				}
				

			}
		}

		// For example, in a group containing a text element followed by a vcad element, the text
		// has already closed when the vcad arrives, so the Info is attached to the Page when the
		// group closes.
		if (eName.equals("vcad"))
		{
			if (vcad == null)
			{
				vcad = new Info();
			}
			for (int i = 0; i < attrs.getLength(); i++)
			{
				if (attrs.getLocalName(i).equals("key"))
				{
					vcad.setKey(attrs.getValue(i));
				}
				if (attrs.getLocalName(i).equals("name"))
				{
					vcad.setName(attrs.getValue(i));
				}

			}

		}

	}

	// =================================
	// Catch closing tags
	// A pending vcad is attached to the element being closed
	// =================================
	public void endElement(String namespaceURI, String sName, String qName) 
	{
		// Eight of the names matched in startElement are matched here; param, input, body and
		// vcad are not. Each branch attaches the pending vcad, hands the object to its parent,
		// then clears the field.
		String eName = sName; // element name
		// Unlike startElement, only a null name falls back to the qualified name.
		if (eName == null)
			eName = qName;

		// A Viewport always goes to the Volume, even inside a group, and a later one replaces the
		// earlier one through setViewport.
		if (eName.equals("bg_img"))
		{
			if (vcad != null)
			{
				bg_img.setInfo(vcad);
				vcad = null;
			}
			if (bg_img != null)
			{
				resource.setViewport(bg_img);
				bg_img = null;
			}

		}
		// Inside a group, the Section is added to the Page's list; outside a group, setSection
		// holds a single Section on the Volume.
		if (eName.equals("audio"))
		{
		
			if (vcad != null)
			{
				audio.setInfo(vcad);
				vcad = null;
			}
			if (audio != null)
			{
				if (group != null)
				{
					group.addSection(audio);
					
				}
				else
				{
					resource.setSection(audio);
				}
				
				audio = null;
			}
		}

		// Settings are always added to the Volume, whatever Page or Chapter is open.
		if (eName.equals("focus"))
		{
		
			if (vcad != null)
			{
				focus.setInfo(vcad);
				vcad = null;
			}
			if (focus != null)
			{
				resource.addSettings(focus);
				
				focus = null;
			}
		}
		// The hand-off matches audio: the open Page if there is one, otherwise the Volume list.
		if (eName.equals("img"))
		{
			
			if (vcad != null)
			{
				img.setInfo(vcad);
				vcad = null;
			}
			if (img != null)
			{
				if (group != null)
				{
					group.addHyperlink(img);
				
				}
				else
				{
					resource.addHyperlink(img);
				}
				
				img = null;
			}
		}
		// The Image built from a text tag follows the same Page-or-Volume rule.
		if (eName.equals("text"))
		{
			
			if (vcad != null)
			{
				text.setInfo(vcad);
				vcad = null;
			}
			if (text != null)
			{
				if (group != null)
				{
					group.addImage(text);
				
				}
				else
				{
					resource.addImage(text);
				}
				
				text = null;
			}
		}
		// Clearing the field here is what lets the next video tag create a new Figure instead of
		// reusing this one.
		if (eName.equals("video"))
		{
			
			if (vcad != null)
			{
				video.setInfo(vcad);
				vcad = null;
			}
			if (video != null)
			{
				if (group != null)
				{
					group.addFigure(video);
					
				}
				else
				{
					resource.addFigure(video);
				}
				
				video = null;
			}
		}
		// The Info is attached before the Page is added, so a vcad left over from the Page's last
		// child ends up on the Page.
		if (eName.equals("group"))
		{
		
			if (vcad != null)
			{
				group.setInfo(vcad);
				vcad = null;
			}
			if (group != null)
			{
				
				// A group must sit inside an elements_group, because this adds the Page to the
				// open Chapter.
				elementsGroup.addPage(group);
				
				// Clearing group ends Page ownership, so later media outside a group go to the
				// Volume.
				group = null;
			}
		}
		// Closing the Chapter adds it with all its Pages to the Volume, and clearing the field
		// lets the next elements_group start empty.
		if (eName.equals("elements_group"))
		{
			
			if (vcad != null)
			{
				elementsGroup.setInfo(vcad);
				vcad = null;
			}
			if (elementsGroup != null)
			{
				resource.addChapter(elementsGroup);
				elementsGroup = null;
			}
		}

	}
}
