/*
 * Draws one bitmap, decoded from an Android resource, centred on a position, plus a tree of child
 * sprites whose positions are offsets from their parent. Drawing works out each sprite's canvas
 * position by adding up the positions of its ancestors. It applies each ancestor's rotation,
 * outermost first, before drawing the sprite's own bitmap and then its children. `_scale` records
 * the factor between the resource's natural size and the current bitmap, so a replacement image
 * can be decoded at the same relative size.
 */
package com.fenraren.pocketchess;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Sprite {
	public boolean visible = true;
	
	private Resources _resources;
	Bitmap _bitmap;
	int tag;
	Sprite _parent;
	/**
	 * The bitmap's centre. It is relative to the parent's draw position when there is a parent,
	 * otherwise it is in canvas coordinates. Drawing and hit tests need it set.
	 */
	Point _position;
	Point animationTargetPosition;
	/**
	 * 0 until a bitmap is decoded. `replaceCurrentBitmapAndKeepScale` skips any ID equal to this.
	 */
	int _currentBitmapResourceID = 0;
	float _scale = 1;
	ArrayList<Sprite> _children = new ArrayList<Sprite>();
	private float rotation = 0;
	private boolean flipX = false;
	
	/**
	 * Decodes no bitmap, so `width`, `height` and `draw` fail until
	 * `replaceCurrentBitmapAndKeepScale` supplies one with a nonzero ID.
	 */
	public Sprite(){
		
	}
	
	public Sprite(Resources res, int imageResourceID){
		_currentBitmapResourceID = imageResourceID;
		_resources = res;
		_bitmap = BitmapFactory.decodeResource(res, imageResourceID);
	}
	
	public Sprite(Resources res, int imageResourceID, float scale){
		_scale = scale;
		_currentBitmapResourceID = imageResourceID;
		_resources = res;
		_bitmap = BitmapFactory.decodeResource(res, imageResourceID);
		
		// A factor of exactly 1 keeps the decoded bitmap and avoids making a copy.
		if(scale != 1){
			_bitmap = Bitmap.createScaledBitmap(_bitmap, (int)(_bitmap.getWidth()*scale) , (int)(_bitmap.getHeight()*scale), true);
		}
	}
	
	//Scale the bitmap so it fits inside the width and height given
	public void scaleToFitSize(int width, int height){
		
		// Picks the smaller factor so the result fits both limits and keeps its aspect ratio. For
		// example, 200x100 fitted into 100x100 gives factors 0.5 and 1, so 0.5 wins and the result
		// is 100x50.
		float widthScale = (float) width/_bitmap.getWidth();
		float heightScale = (float) height/_bitmap.getHeight();
		if(widthScale < heightScale){
			heightScale = widthScale;
		} else {
			widthScale = heightScale;
		}
		
		// Multiplied in, so replaceCurrentBitmapAndKeepScale applies the whole factor from natural
		// size to a freshly decoded resource.
		_scale *= widthScale;
		
		// The int casts truncate, so a size can come out one pixel under the limit.
		_bitmap = Bitmap.createScaledBitmap(_bitmap, (int)(_bitmap.getWidth()*widthScale) , (int)(_bitmap.getHeight()*heightScale), true);
	}
	
	public void replaceCurrentBitmapAndKeepScale(Resources res, int imageResourceID){
		// The same ID does nothing, even if `res` differs.
		if(imageResourceID != _currentBitmapResourceID){
			_currentBitmapResourceID = imageResourceID;
			_resources = res;
			_bitmap = BitmapFactory.decodeResource(res, imageResourceID);
			
			_bitmap = Bitmap.createScaledBitmap(_bitmap, (int)(_bitmap.getWidth()*_scale) , (int)(_bitmap.getHeight()*_scale), true);
		}
	}
	
	public void addChild(Sprite child){
		_children.add(child);
		// The parent link makes `drawPosition` and `rotateCanvasForDrawing` follow this sprite.
		// Adding the same child twice lists it twice, so it is drawn twice.
		child.set_parent(this);
	}
	
	public void removeChild(Sprite child){
		// `remove` drops only the first occurrence, and the parent is cleared even if the child
		// was not listed.
		_children.remove(child);
		child.set_parent(null);
	}
	
	public void removeAllChildren(){
		for(int i = 0; i < _children.size(); i++){
			_children.get(i).set_parent(null);
		}
		_children.removeAll(_children);
	}
	
	public float width(){
		return _bitmap.getWidth();
	}
	
	public float height(){
		return _bitmap.getHeight();
	}
	
	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public int getTag() {
		return tag;
	}

	public void set_position(Point _position) {
		this._position = _position;
	}

	public Point get_position() {
		return _position;
	}
	
	public void set_parent(Sprite _parent) {
		this._parent = _parent;
	}

	public Sprite get_parent() {
		return _parent;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public void setAnimationTargetPosition(Point animationTargetPosition) {
		this.animationTargetPosition = animationTargetPosition;
	}

	public Point getAnimationTargetPosition() {
		return animationTargetPosition;
	}

	/**
	 * Children draw in list order, so moving one to the end draws it on top. A child not already
	 * listed is appended without its parent being set.
	 */
	public void bringChildToFront(Sprite child){
		_children.remove(child);
		_children.add(child);
	}
	
	/**
	 * Strict bounds exclude the edges, and rotation and flip are ignored. For example, a 20-wide
	 * sprite at x=50 accepts only 40 < x < 60. `somePoint` must be in the same space as
	 * `_position`.
	 */
	public boolean containsPoint(Point somePoint){
		return somePoint.x > get_position().x - width()/2.0F && somePoint.x < get_position().x + width()/2.0F && 
				somePoint.y > get_position().y - height()/2.0F && somePoint.y < get_position().y + height()/2.0F;
	}
	
	/**
	 * Subtracts only this sprite's own position, not its ancestors' positions.
	 */
	public Point convertPointToSpriteCoordinates(Point pointInOtherSpritesCoordinates){
		return new Point(pointInOtherSpritesCoordinates.x - get_position().x, pointInOtherSpritesCoordinates.y - get_position().y);
	}
	
	/**
	 * Sums positions up the parent chain. For example, a parent at (100,100) with a child at
	 * (10,-5) gives (110,95). A root returns its own `_position` object.
	 */
	Point drawPosition(){
		Point drawPosition;
		if(_parent != null){
			Point parentDrawPosition = _parent.drawPosition();
			drawPosition = new Point(parentDrawPosition.x + get_position().x, parentDrawPosition.y + get_position().y);
		}else{
			drawPosition = get_position();
		}
		
		return drawPosition;
	}
	
	/**
	 * Recursion rotates the canvas for the outermost ancestor first, each about its own draw
	 * position, so a child's rotation composes with its parents'. The same canvas is changed and
	 * returned.
	 */
	public Canvas rotateCanvasForDrawing(Canvas canvas){

		Point finalDrawPosition = drawPosition();
		Canvas modifiedCanvas = canvas;
		if(_parent != null){
			modifiedCanvas = get_parent().rotateCanvasForDrawing(modifiedCanvas);
		}
		
		modifiedCanvas.rotate(getRotation() , (float) finalDrawPosition.x, (float) finalDrawPosition.y);
		
		return modifiedCanvas;
	}
	
	public void draw(Canvas canvas){
		if(visible){
			Point drawPosition = drawPosition();
	        // The save lets `restore` undo the rotations and flip before the children set up their
	        // own chains.
	        canvas.save();
			
			rotateCanvasForDrawing(canvas);
			
			// Mirrors horizontally about the sprite's centre.
			if(isFlipX())
				canvas.scale(-1, 1, (float) drawPosition.x, (float) drawPosition.y);
			
			canvas.drawBitmap(_bitmap, (float)(drawPosition.x - width()/2.0F), (float)(drawPosition.y - height()/2.0F), null);
			
			canvas.restore();
			
			// Children draw after the parent's bitmap, so they appear above it. An invisible
			// parent hides its whole subtree.
			for(int i = 0; i < _children.size(); i++){
				_children.get(i).draw(canvas);
			}
		}
	}

}
