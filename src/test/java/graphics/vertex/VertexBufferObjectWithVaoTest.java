/*
 * Tests VertexBufferObjectWithVao, which keeps its attribute setup in a vertex array object,
 * against the recording GL mock. Construction with true selects static drawing. Vertices set
 * before bind are uploaded on bind, and vertices set while bound replace the whole buffer through
 * glBufferData. The tests check that attribute pointers are set again only when the locations
 * passed to bind change. Unbind only unbinds the VAO, reinitialize makes a new buffer and VAO that
 * the next bind fills, and dispose deletes both.
 */
package graphics.vertex;

import static graphics.vertex.RecordingGl.GL_ARRAY_BUFFER;
import static graphics.vertex.RecordingGl.GL_FLOAT;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.nio.Buffer;
import java.nio.IntBuffer;

import org.junit.Before;
import org.junit.Test;

public class VertexBufferObjectWithVaoTest {
	private static final int GL_STATIC_DRAW = 35044;
	private final float[] vertices = new float[15];

	private GL30 gl;
	private ShaderProgram shader;
	private VertexBufferObjectWithVao buffer;

	@Before
	public void setUp () {
		gl = RecordingGl.install();
		shader = RecordingGl.shader();
		// true selects GL_STATIC_DRAW.
		buffer = new VertexBufferObjectWithVao(true, 10, RecordingGl.attributes());
	}

	private void verifyPointersSet (int times) {
		// Counts every attribute-pointer call made so far, across all binds.
		verify(shader, times(times)).setVertexAttribute(anyInt(), anyInt(), anyInt(), anyBoolean(), anyInt(), anyInt());
	}

	@Test
	public void bindUploadsVerticesSetBeforeAndSetsUpTheAttributesOnTheVao () {
		buffer.setVertices(vertices, 0, 15);
		verify(gl, never()).glBufferData(anyInt(), anyInt(), any(), anyInt());

		buffer.bind(shader, null);

		// VAO names start at 11, since the mock's counter begins at 10.
		verify(gl).glBindVertexArray(11);
		verify(gl).glBufferData(eq(GL_ARRAY_BUFFER), eq(60), any(Buffer.class), eq(GL_STATIC_DRAW));
		verify(shader).enableVertexAttribute(0);
		verify(shader).setVertexAttribute(0, 3, GL_FLOAT, false, 20, 0);
		// Only the position is set, since the shader gives the texture coordinates location -1.
		verifyPointersSet(1);
	}

	@Test
	public void setVerticesWhileBoundReplacesTheBuffer () {
		buffer.bind(shader, null);

		buffer.setVertices(vertices, 0, 10);

		// The new 40 bytes are written with glBufferData, not glBufferSubData.
		verify(gl).glBufferData(eq(GL_ARRAY_BUFFER), eq(40), any(Buffer.class), eq(GL_STATIC_DRAW));
		assertEquals(2, buffer.getNumVertices());
	}

	@Test
	public void unbindUnbindsTheVao () {
		buffer.bind(shader, null);

		buffer.unbind(shader, null);

		verify(gl).glBindVertexArray(0);
		// Attributes stay enabled in the VAO, so unbind disables none.
		verify(shader, never()).disableVertexAttribute(anyInt());
	}

	@Test
	public void attributesAreSetAgainOnlyWhenTheLocationsChange () {
		buffer.bind(shader, new int[] {2, 3});
		buffer.bind(shader, new int[] {2, 3});
		// Two calls come from the first bind's two attributes; the repeat bind with equal
		// locations adds none.
		verifyPointersSet(2);

		buffer.bind(shader, new int[] {2, 4});
		verify(shader).disableVertexAttribute(3);
		verify(shader).setVertexAttribute(4, 2, GL_FLOAT, false, 20, 12);
		// A changed array sets both pointers again, so the count goes from 2 to 4, and the dropped
		// location 3 is disabled.
		verifyPointersSet(4);
	}

	@Test
	public void afterReinitializeBindFillsTheNewBufferAndSetsUpTheNewVao () {
		buffer.setVertices(vertices, 0, 15);
		buffer.bind(shader, null);
		clearInvocations(gl, shader);

		buffer.reinitialize();
		buffer.bind(shader, null);

		// The new VAO gets name 12.
		verify(gl).glBindVertexArray(12);
		verify(gl).glBufferData(eq(GL_ARRAY_BUFFER), eq(60), any(Buffer.class), eq(GL_STATIC_DRAW));
		verify(shader).setVertexAttribute(0, 3, GL_FLOAT, false, 20, 0);
	}

	@Test
	public void disposeDeletesTheBufferAndTheVao () {
		buffer.dispose();

		verify(gl).glDeleteBuffer(1);
		// One VAO name is deleted.
		verify(gl).glDeleteVertexArrays(eq(1), any(IntBuffer.class));
	}
}
