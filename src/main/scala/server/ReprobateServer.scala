/*
 * Runs an embedded Jetty server on a fixed port, serving one web application at the root path.
 * Startup builds the server, then a context bound to it, installs the context as the handler and
 * starts it.
 */
package server

import java.io.File
import org.eclipse.jetty.server.{Connector, Server}
import org.eclipse.jetty.server.nio.SelectChannelConnector
import org.eclipse.jetty.webapp.WebAppContext

object ReprobateServer extends App {

  private val serverPort: Int = 8473

  private val server = createServer
  /**
   * Must follow the server's initialization, because createContext reads server, which would still
   * be null before its assignment.
   */
  private val context = createContext
  server.setHandler(context)
  startServer()

  private def createServer = {
    val server = new Server
    val connector = new SelectChannelConnector
    connector.setPort(serverPort)
    server.setConnectors(Array[Connector](connector))
    server
  }

  private def startServer(): Unit = {
    try {
      println(s"### Starting jetty on $serverPort")
      server.start
      // Polls every 100 ms until Jetty reports running.
      while (!server.isRunning) Thread.sleep(100)
    } catch {
      case e: Exception => {
        println("### Failed to start jetty")
        e.printStackTrace
        throw e
      }
    }
  }

  private def createContext: WebAppContext = {
    val context: WebAppContext = new WebAppContext
    context.setServer(server)
    context.setContextPath("/")

    // Resolved against the working directory.
    if (new File("src/main/webapp").exists) {
      context.setWar("src/main/webapp")
    }
    else {
      // we could be in a jar too!
      val loader: ClassLoader = context.getClass.getClassLoader
      val war: String = loader.getResource("webapp").toExternalForm
      context.setWar(war)
    }
    context
  }

}
