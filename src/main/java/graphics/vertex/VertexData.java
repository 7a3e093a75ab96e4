package graphics.vertex;

import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

/**
 * Interface describing a store of vertex data that can be bound to a
 * {@link ShaderProgram} for rendering.
 */
public interface VertexData extends Disposable {

	
	/**
	 * Sets the vertices for this VertexData, discarding the old vertex data.
	 */
	public void setVertices (float[] vertices, int offset, int count);
	

	/**
	 * Unbinds this VertexData from the given shader, see {@link #bind(ShaderProgram, int[])}.
	 */
	public void unbind (final ShaderProgram shader, final int[] locations);
	
	/**
	 * @return The attributes describing each vertex.
	 */
	public VertexAttributes getAttributes ();
	
	
	/**
	 * Recreates the buffer objects of this VertexData.
	 */
	public void reinitialize ();
	
	/**
	 * @return The number of vertices stored in this VertexData.
	 */
	public int getNumVertices ();
	
	/**
	 * Cleans up all resources of this VertexData
	 */
	@Override
	public void dispose ();
	
	/**
	 * Binds this VertexData for rendering with the given shader.
	 */
	public void bind (final ShaderProgram shader, final int[] locations);


}
