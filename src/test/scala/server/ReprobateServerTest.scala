/*
 * Starts the server in-process, fetches its root page over HTTP, then expects a second start to
 * throw.
 */
package server

import org.junit.Assert._
import org.junit.Test
import scala.io.Source

class ReprobateServerTest {
  @Test def servesWebappAndRethrowsWhenPortTaken(): Unit = {
    ReprobateServer.main(Array())
    assertTrue(Source.fromURL("http://localhost:8473/").mkString.contains("<title>Reprobate</title>"))
    // The first server is still serving on 8473 here, so starting another must fail.
    assertThrows(classOf[Exception], () => ReprobateServer.main(Array()))
  }
}
