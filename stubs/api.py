"""Stand-in for the app's API server: answers POST /login {"mobile", "password"} with
{"code", "msg", "data"}, checking the pair against users.txt beside this file.
Run: python3 stubs/api.py (port 8765, as in res/values/strings.xml)."""
import json, os
from http.server import BaseHTTPRequestHandler, HTTPServer

USERS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "users.txt")


class Api(BaseHTTPRequestHandler):
    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        with open(USERS) as f:
            users = dict(line.split() for line in f if line.strip())
        password = users.get(request.get("mobile"))
        if password is None:
            answer = {"code": 404, "msg": "unknown mobile"}
        elif password != request.get("password"):
            answer = {"code": 401, "msg": "wrong password"}
        else:
            answer = {"code": 200, "msg": "ok", "data": {"mobile": request["mobile"]}}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", 8765), Api).serve_forever()
