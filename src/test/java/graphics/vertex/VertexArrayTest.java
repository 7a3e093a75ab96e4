/*
 * Tests VertexArray against the recording GL mock and a shader that has a position location but no
 * texture-coordinate location. Vertices set before bind are uploaded whole, with glBufferData, on
 * the next bind; vertices set while bound go up at once through glBufferSubData. Attribute
 * pointers come from the shader's alias lookups or from given locations, and negative locations
 * are skipped. The tests also check that unbind disables attributes, that reinitialize makes a
 * fresh buffer the next bind fills, and that dispose deletes the buffer.
 */
package graphics.vertex;

import static graphics.vertex.RecordingGl.GL_ARRAY_BUFFER;
import static graphics.vertex.RecordingGl.GL_FLOAT;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.nio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

public class VertexArrayTest {
	private static final int GL_DYNAMIC_DRAW = 35048;
	/**
	 * 15 floats are 3 vertices of 5 floats (3 position, 2 texture), so 60 bytes.
	 */
	private final float[] vertices = new float[15];

	private GL30 gl;
	private ShaderProgram shader;
	private VertexArray buffer;

	@Before
	public void setUp () {
		gl = RecordingGl.install();
		shader = RecordingGl.shader();
		// false selects dynamic drawing, hence the GL_DYNAMIC_DRAW checks; 10 is the vertex
		// capacity.
		buffer = new VertexArray(false, 10, RecordingGl.attributes());
	}

	@Test
	public void bindUploadsVerticesSetBeforeAndSetsUpTheShadersAttributesByAlias () {
		buffer.setVertices(vertices, 0, 15);
		verify(gl, never()).glBufferSubData(anyInt(), anyInt(), anyInt(), any());

		buffer.bind(shader, null);

		verify(gl).glBufferData(eq(GL_ARRAY_BUFFER), eq(60), any(Buffer.class), eq(GL_DYNAMIC_DRAW));
		verify(shader).enableVertexAttribute(0);
		// Location 0, 3 floats, a 20-byte stride, offset 0.
		verify(shader).setVertexAttribute(0, 3, GL_FLOAT, false, 20, 0);
		verify(shader, never()).enableVertexAttribute(-1);
	}

	@Test
	public void bindWithLocationsUsesThemAndSkipsNegativeOnes () {
		buffer.bind(shader, new int[] {-1, 5});

		verify(shader).enableVertexAttribute(5);
		// The texture coordinates start after 3 position floats: 3 × 4 = 12 bytes.
		verify(shader).setVertexAttribute(5, 2, GL_FLOAT, false, 20, 12);
		verify(shader, never()).enableVertexAttribute(-1);
		// Given locations replace every alias lookup on the shader.
		verify(shader, never()).getAttributeLocation(anyString());
	}

	@Test
	public void setVerticesWhileBoundUploadsAtOnceWithASubDataUpdate () {
		buffer.bind(shader, null);

		buffer.setVertices(vertices, 0, 10);

		// 10 floats are 40 bytes at offset 0, which is 10 / 5 = 2 vertices.
		verify(gl).glBufferSubData(eq(GL_ARRAY_BUFFER), eq(0), eq(40), any(Buffer.class));
		assertEquals(2, buffer.getNumVertices());
	}

	@Test
	public void unbindDisablesTheAttributesAndUnbindsTheBuffer () {
		buffer.bind(shader, null);
		// Clears the calls made by bind, so only unbind's calls are checked.
		clearInvocations(gl);

		buffer.unbind(shader, null);
		verify(shader).disableVertexAttribute(ShaderProgram.POSITION_ATTRIBUTE);
		verify(shader).disableVertexAttribute(ShaderProgram.TEXCOORD_ATTRIBUTE + "0");
		verify(gl).glBindBuffer(GL_ARRAY_BUFFER, 0);

		buffer.unbind(shader, new int[] {4, -1});
		verify(shader).disableVertexAttribute(4);
		verify(shader, never()).disableVertexAttribute(-1);
	}

	@Test
	public void reinitializeMakesANewBufferThatTheNextBindFillsAgain () {
		buffer.setVertices(vertices, 0, 15);
		buffer.bind(shader, null);
		buffer.unbind(shader, null);
		clearInvocations(gl);

		buffer.reinitialize();
		buffer.bind(shader, null);

		InOrder order = inOrder(gl);
		order.verify(gl).glGenBuffer();
		// Name 2, since the constructor took name 1 from the mock's sequence.
		order.verify(gl).glBindBuffer(GL_ARRAY_BUFFER, 2);
		order.verify(gl).glBufferData(eq(GL_ARRAY_BUFFER), eq(60), any(Buffer.class), eq(GL_DYNAMIC_DRAW));
	}

	@Test
	public void disposeDeletesTheBuffer () {
		buffer.dispose();

		// Buffer 1 is the one made in the constructor.
		verify(gl).glDeleteBuffer(1);
	}
}
