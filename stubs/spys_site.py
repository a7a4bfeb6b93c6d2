"""Stand-in for the Spys web site, which can't be reached here.

python3 stubs/spys_site.py PORT FOLDER serves FOLDER's files on localhost:PORT.
The JVM reaches it as an HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT),
so a request names the site's whole URL: only its path is used.
"""
import functools
import sys
import urllib.parse
from http.server import HTTPServer, SimpleHTTPRequestHandler


class SiteHandler(SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return super().translate_path(urllib.parse.urlsplit(path).path)


port, folder = int(sys.argv[1]), sys.argv[2]
HTTPServer(("localhost", port), functools.partial(SiteHandler, directory=folder)).serve_forever()
